/*
 * Contract for re-running a cursor query with an optional sort state.
 */
package com.talbeTro.lite

import com.talbeTro.lite.sort.SortState

interface UpdatableContext {
    fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean, sortState: SortState?, closeDetail: Boolean)
}

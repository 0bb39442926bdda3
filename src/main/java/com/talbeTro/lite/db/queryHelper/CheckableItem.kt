/*
 * Data holder for a typed, labelled item with a mutable checked flag.
 */
package com.talbeTro.lite.db.queryHelper

data class CheckableItem(val type: Short, val id: Long, val label: String, var checked: Boolean)

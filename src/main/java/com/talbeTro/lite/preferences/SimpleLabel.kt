/*
 * Holds an id with a label, and toString returns only the label.
 */
package com.talbeTro.lite.preferences

data class SimpleLabel(val id: Long, val label: String) {
    override fun toString(): String {
        return label
    }
}

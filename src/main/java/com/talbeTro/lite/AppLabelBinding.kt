package com.talbeTro.lite

/**
 * One label in the list of labels offered for an item: checked when the item is in the label.
 */
data class AppLabelBinding(
    val label: String?,
    val labelId: Long?,
    val checked: Boolean,
    val originalChecked: Boolean
)

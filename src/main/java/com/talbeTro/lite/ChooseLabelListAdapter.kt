/*
 * Shows AppLabelBinding entries as multiple-choice rows. getView only replaces the row text with
 * the label, while initChecked copies each binding's checked flag into the ListView, which owns
 * the check state from then on.
 */
package com.talbeTro.lite

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ListView

/**
 * Lists every label with a check mark for the labels the item belongs to; the list view keeps the
 * checked state (CHOICE_MODE_MULTIPLE).
 */
class ChooseLabelListAdapter(activity: Activity, labels: List<AppLabelBinding>) :
    ArrayAdapter<AppLabelBinding>(activity, android.R.layout.simple_list_item_multiple_choice, labels) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The root of simple_list_item_multiple_choice is a CheckedTextView.
        val view = super.getView(position, convertView, parent) as CheckedTextView
        // This overwrites the text ArrayAdapter set from the data class's toString. A null label
        // leaves the row empty.
        view.text = getItem(position)?.label
        return view
    }

    /**
     * Checks the rows of the labels the item already has; call it once the adapter is set.
     */
    fun initChecked(listView: ListView) {
        for (i in 0 until count) {
            listView.setItemChecked(i, getItem(i)?.checked ?: false)
        }
    }
}

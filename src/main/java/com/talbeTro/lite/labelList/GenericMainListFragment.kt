/*
 * Shows labelled items in a RecyclerView through a Groupie adapter, and subclasses supply the
 * screen value and whether an empty state is shown. updateData rebuilds every row from the given
 * items and keeps the selection by matching each new item against the previously selected one with
 * same, then toggles the empty-state text. A click opens the detail view in the host
 * LabelListActivity and then marks the clicked row selected, and deselectItemInList clears that
 * mark. updateData calls requireView, so it must run only after the view has been created.
 */
package com.talbeTro.lite.labelList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.lite.AbcViewBinder
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.R
import com.talbeTro.lite.SelectableItem
import com.talbeTro.lite.db.ItemWithLabels
import com.talbeTro.lite.getSelectedItem
import com.talbeTro.lite.labelList.main.MainGuiEnum
import com.talbeTro.lite.updateSelectedItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

abstract class GenericMainListFragment(gui: MainGuiEnum, private val showEmptyState: Boolean = false) : GenericMainFragment(gui) {

    @Suppress("UnstableApiUsage")
    protected val adapter = GroupAdapter<ViewHolder>()

    override fun updateData(items: List<ItemWithLabels>) {
        // The selection is read before update replaces the rows, so it can be copied onto the
        // matching new row.
        val selectedItem = adapter.getSelectedItem()
        adapter.update(items.map { item ->
            GenericMainItem(item).apply {
                selected = (this.item.same((selectedItem as? GenericMainItem)?.item))
            }
        })
        // The text shows only when the constructor flag is set and the list is empty; the safe
        // call skips layouts that lack this view.
        requireView().findViewById<TextView>(com.talbeTro.R.id.empty_text)?.apply {
            isVisible = showEmptyState && items.isEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.list_with_toolbar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.setOnItemClickListener(OnItemClickListener { item, _ ->
            val itemWithLabel = (item as GenericMainItem).item
            (requireActivity() as LabelListActivity).showDetail(itemWithLabel.type, itemWithLabel.id)
            // The selection is moved to the clicked row only after the detail view has been
            // requested.
            adapter.updateSelectedItem(item as SelectableItem)
        })

        AbcViewBinder.initRecyclerView(requireView().findViewById(android.R.id.list))
        requireView().findViewById<RecyclerView>(android.R.id.list).adapter = adapter
    }

    override fun deselectItemInList() {
        adapter.updateSelectedItem(null)
    }
}

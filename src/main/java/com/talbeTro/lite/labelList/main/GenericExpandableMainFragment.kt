/*
 * Shows items as a two-level expandable tree in a RecyclerView backed by a Groupie GroupAdapter.
 * Each updateData call rebuilds every top-level group, using a cache keyed by item id to carry
 * over expansion and selection. Groups that were expanded have their children reloaded at once;
 * every group also gets a suspend loader for its children. Clicks on headers or children open the
 * detail view in LabelListActivity and move the adapter's selection. Subclasses supply
 * loadChildren.
 */
package com.talbeTro.lite.labelList.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talbeTro.lite.AbcViewBinder
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.SelectableItem
import com.talbeTro.lite.db.ItemWithLabels
import com.talbeTro.lite.getSelectedItem
import com.talbeTro.lite.labelList.GenericMainFragment
import com.talbeTro.lite.labelList.GenericMainItem
import com.talbeTro.lite.updateSelectedItem
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.coroutines.runBlocking

abstract class GenericExpandableMainFragment(gui: MainGuiEnum) : GenericMainFragment(gui) {
	private lateinit var list: RecyclerView
	private val abcTreeAdapter = GroupAdapter<ViewHolder>()
	
	/**
	 * Holds the group built for each id on the previous updateData, so the next call can copy its
	 * expansion and selection.
	 */
	private val topLevelCache = mutableMapOf<Long, AbcExpandableGroup>()
	
	override fun updateData(items: List<ItemWithLabels>) {
		// Read before the adapter is replaced, so the reloaded children of expanded groups can
		// re-mark the selected child.
		val selectedItem = abcTreeAdapter.getSelectedItem()
		
		val topLevelItems = items.map {item ->
			val cachedItem = topLevelCache[item.id]
			// An id with no cached group starts collapsed.
			val isExpanded = cachedItem?.isExpanded?:false
			createTopLevelItem(item, isExpanded).also { topLevel ->
				topLevelCache[item.id] = topLevel
				// Carry over selection and, for expanded groups, reload the children right away
				cachedItem?.let {oldTopLevel ->
					topLevel.innerItem.selected = oldTopLevel.innerItem.selected
					if (oldTopLevel.isExpanded) {
						// Blocks the calling thread until the children load, so the group already
						// has them when adapter.update compares the new list.
						runBlocking {
							topLevel.replaceGroups(loadChildrenItems(item, selectedItem))
						}
						topLevel.loaded = true
					}
				}
			}
		}
		
		abcTreeAdapter.update(topLevelItems)
	}
	
	private fun createTopLevelItem(label: ItemWithLabels, isExpanded: Boolean): AbcExpandableGroup {
		// Declared lateinit so the click lambda can refer to the header it is passed into.
		lateinit var header : TopLevelAbcItem
		header = TopLevelAbcItem(label) {
			val mainActivity = requireActivity() as LabelListActivity
			mainActivity.showDetail(label.type, label.id)
			abcTreeAdapter.updateSelectedItem(header)
		}
		
		// Passes a null selection, so children loaded through this loader all start unselected.
		val onLoadChildrenItems = suspend {loadChildrenItems(label, null)}
		return AbcExpandableGroup(header, isExpanded, onLoadChildrenItems)
	}
	
	abstract protected suspend fun loadChildren(label: ItemWithLabels): List<ItemWithLabels>
	/**
	 * A child is marked selected when its item is the same as the previously selected
	 * GenericMainItem's item; any other selection passes null to same.
	 */
	protected open suspend fun loadChildrenItems(label: ItemWithLabels, selectedItem: Item?): List<Group> {
		return loadChildren(label)
			.map {child -> GenericMainItem(child).apply {
				selected = item.same((selectedItem as? GenericMainItem)?.item)
			}}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		list = RecyclerView(requireActivity()).apply {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			AbcViewBinder.initRecyclerView(this)
			adapter = abcTreeAdapter
		}
		// Only GenericMainItem rows react here; the header handles its own clicks through the
		// lambda in createTopLevelItem.
		abcTreeAdapter.setOnItemClickListener { item, _ ->
			(item as? GenericMainItem)?.item?.also {label ->
				val mainActivity = requireActivity() as LabelListActivity
				mainActivity.showDetail(label.type, label.id)
				// The cast requires every GenericMainItem to be a SelectableItem.
				abcTreeAdapter.updateSelectedItem(item as SelectableItem)
			}
		}
		return list
	}
	
	override fun deselectItemInList() {
		abcTreeAdapter.updateSelectedItem(null)
	}
}

/*
 * Labels tab shown as an expandable tree. The children of each label are the items stored under
 * that label's id, fetched through dbHelper. Each child is then wrapped with the same selection
 * rule as the base class.
 */
package com.talbeTro.lite.labelList.main

import com.talbeTro.lite.db.ItemWithLabels
import com.talbeTro.lite.labelList.GenericMainItem
import com.xwray.groupie.Group
import com.xwray.groupie.kotlinandroidextensions.Item

class LabelListLabelsFragment: GenericExpandableMainFragment(MainGuiEnum.LABELS) {
	override suspend fun loadChildren(label: ItemWithLabels): List<ItemWithLabels> {
		return dbHelper.getItemsWithLabels(label.id)
	}
	
	override suspend fun loadChildrenItems(label: ItemWithLabels, selectedItem: Item?): List<Group> {
		return loadChildren(label)
			.map {child -> GenericMainItem(child).apply {
				selected = item.same((selectedItem as? GenericMainItem)?.item)
			}}
	}
}

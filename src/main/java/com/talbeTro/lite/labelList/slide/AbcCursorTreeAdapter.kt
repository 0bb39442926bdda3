/*
 * Backs an expandable list for a single label, with one group per item type and each type's items
 * as checkable children. Children are queried lazily per type through AbcQueryHelper, blocking the
 * caller, and are then kept in a cache indexed by the type value. Group views show how many cached
 * children are checked. Tapping a child flips its checked flag in place and writes the assignment
 * to the database. It then refreshes the label's icon and notifications, asks the hosting context
 * to requery, and redraws. Expanding a label or shortcut group shows an explanatory dialog.
 */
package com.talbeTro.lite.labelList.slide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper
import com.talbeTro.lite.db.queryHelper.CheckableItem
import com.talbeTro.lite.dialogs.SimpleDialogFragment
import com.talbeTro.lite.notification.ToolbarNotificationManager
import kotlinx.coroutines.runBlocking

class AbcCursorTreeAdapter(private val owner: FragmentActivity, val labelId: Long,
                           private val abcQueryHelper: AbcQueryHelper)
    : BaseExpandableListAdapter() {
    private val layoutInflater = LayoutInflater.from(owner)
    // item type (0..7) paired with its group title
    private val groups = listOf(
        Pair(ItemTypeConstants.APPLICATION, owner.getString(R.string.Applications)),
        Pair(ItemTypeConstants.BOOKMARK, owner.getString(R.string.Bookmarks)),
        Pair(ItemTypeConstants.CONTACT, owner.getString(R.string.Contacts)),
        Pair(ItemTypeConstants.LABEL, owner.getString(R.string.Labels)),
        Pair(ItemTypeConstants.CONTACT_NUMBER, owner.getString(R.string.direct_call)),
        Pair(ItemTypeConstants.CONTACT_SMS, owner.getString(R.string.direct_text)),
        Pair(ItemTypeConstants.CONTACT_EMAIL, owner.getString(R.string.direct_email)),
        Pair(ItemTypeConstants.SHORTCUT, owner.getString(R.string.shortcuts)))
            .filterNot {
                // The bookmark group is removed when bookmarks are unavailable, so group positions
                // can differ from type values. Every lookup therefore goes through
                // groups[groupPosition].first.
                it.first == ItemTypeConstants.BOOKMARK
                        && !FolderOrganizerApplication.bookmarksAvailable()
            }

    /**
     * Each slot is indexed by the item type value, and null means that type has not been loaded
     * yet. Only getOrCreateChildren writes a slot and nothing clears one, so the lists live as
     * long as the adapter. Checked flags are edited directly in these lists.
     */
    private val cache = arrayOfNulls<List<CheckableItem>>(8)

    override fun getGroup(groupPosition: Int): Pair<Short, String> {
        return groups[groupPosition]
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return getOrCreateChildren(groups[groupPosition].first).size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): CheckableItem {
        return getOrCreateChildren(groups[groupPosition].first)[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The item type is unique per group, which keeps group ids stable as hasStableIds
        // promises.
        return groups[groupPosition].first.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return getChild(groupPosition, childPosition).id
    }

    override fun getGroupCount(): Int {
        return groups.size
    }
    
    private fun getOrCreateChildren(type: Short): List<CheckableItem> {
        // On the first access for a type, runBlocking stalls the calling thread until the query
        // returns. Later calls for that type reuse the cached list.
        return cache.getOrNull(type.toInt()) ?: runBlocking { abcQueryHelper.getAllItemsCursor(type, labelId) }.also {
            cache[type.toInt()] = it
        }
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val retView = convertView ?: layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        val (type, label) = getGroup(groupPosition)
        val children = getOrCreateChildren(type)
        // The count comes from the cached flags. For example, 3 checked applications out of 10
        // shows "Applications [3]".
        val numChecked = children.count { it.checked }
        (retView as TextView).text = "$label [$numChecked]"
        return retView
    }
    
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
    
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val retView = (convertView ?: layoutInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) as CheckedTextView
        val child = getChild(groupPosition, childPosition)
        retView.isChecked = child.checked
        retView.setOnClickListener {
            // The model flag and the view are flipped together so the later isChecked test matches
            // the cached state.
            val checked = !child.checked
            child.checked = !child.checked
            (it as CheckedTextView).isChecked = checked
            //TODO async via this scope

            runBlocking {
                val dbHelper = FolderOrganizerApplication.dbHelper

                // After the flip, checked means the item was just assigned, so a link row is
                // inserted. Unchecked removes the link.
                if (it.isChecked) {
                    dbHelper.insertAppLabel(child.type, child.id, labelId)
                } else {
                    dbHelper.deleteAppLabel(child.type, child.id, labelId)
                }
                // The label's combined icon is recomputed after every membership change, and
                // notifications are rebuilt only for notification labels.
                dbHelper.updateLabelMultiIcon(labelId)
                if (dbHelper.isNotificationLabel(labelId)) {
                    ToolbarNotificationManager.createLabelNotifications(it.context)
                }
            }
            (it.context as UpdatableContext).requeryCursor(true, false, null, false)
            // The hosting context must implement UpdatableContext or the cast above throws.
            // notifyDataSetChanged then redraws group counts from the flags changed in place.
            notifyDataSetChanged()
        }
        retView.text = child.label
        return retView
    }

    override fun onGroupExpanded(groupPosition: Int) {
        super.onGroupExpanded(groupPosition)
        // The group still expands, and the dialog appears each time a label or shortcut group is
        // opened.
        val (type) = getGroup(groupPosition)
        if (!canExpand(type)) {
            showCantExpandDialog(type)
        }
    }
    
    /**
     * Types other than label and shortcut fall through without any dialog.
     */
    private fun showCantExpandDialog(itemType: Short) {
        if (itemType == ItemTypeConstants.LABEL) {
            SimpleDialogFragment.createAndShow(owner, R.string.Feature_not_supported, R.string.Hierarchical_labels_not_supported)
        } else if (itemType == ItemTypeConstants.SHORTCUT) {
            SimpleDialogFragment.createAndShow(owner, R.string.Feature_not_supported, R.string.shortcut_not_supported)
        }
    }

    // labels and shortcuts can't be assigned from this list
    private fun canExpand(itemType: Short): Boolean {
        return itemType != ItemTypeConstants.LABEL &&
                itemType != ItemTypeConstants.SHORTCUT
    }
}

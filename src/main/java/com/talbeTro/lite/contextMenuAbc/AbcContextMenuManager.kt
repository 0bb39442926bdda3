/*
 * Routes a chosen context-menu item to the action for a database item. Actions include launching,
 * uninstalling, deleting, renaming, changing the icon or layout, opening the market page and
 * sharing. Most actions open a dialog fragment on the given FragmentActivity. Uninstall and icon
 * change start activities for a result. onActivityResult then recognises the two request codes
 * those calls use.
 */
package com.talbeTro.lite.contextMenuAbc

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.talbeTro.lite.EditLabelDialog
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.R
import com.talbeTro.lite.chooseicon.SelectIconChooserActivity
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.dialogs.SimpleDialogFragment
import com.talbeTro.lite.share.ShareDialog
import com.talbeTro.lite.utils.MarketUtils

object AbcContextMenuManager {
    /**
     * Passed to startActivityForResult for uninstalls and compared again in onActivityResult.
     */
    private const val UNINSTALL_APP_REQUEST_CODE = 1

    /**
     * These menu ids are matched in onContextItemSelected. They are read-only from outside, and
     * each value is distinct.
     */
    var UNINSTALL = 2
        private set
    var LAUNCH = 1
        private set
    var CHANGE_ICON = 4
        private set
    var RENAME = 5
        private set
    var DELETE = 6
        private set
    var DELETE_SHORTCUT = 10
        private set
    var EDIT = 7
        private set
    var CHANGE_LAYOUT = 9
        private set
    var GO_TO_MARKET = 11
        private set
    var LABEL_ORDER = 12
        private set
    var SHARE = 13
        private set

    /**
     * An unknown itemId matches no branch and does nothing. For example, itemId 6 matches DELETE
     * and shows a confirmation tagged "ConfirmDeleteDialog". UNINSTALL and GO_TO_MARKET need an
     * AbcAppItem, and CHANGE_LAYOUT needs an AbcLabelItem; any other item type makes the cast
     * throw.
     */
    fun onContextItemSelected(c: BaseItem, itemId: Int, activity: FragmentActivity) {
        when (itemId) {
            LAUNCH    -> ItemType.getType(c).open(activity, c, null, "contextMenu")
            UNINSTALL -> uninstallApplication(activity, (c as AbcAppItem).packageName)
            DELETE    -> ConfirmDeleteDialog.create(c.id, c.label)
                    .show(activity.supportFragmentManager, "ConfirmDeleteDialog")
            DELETE_SHORTCUT -> ConfirmDeleteShortcutDialog.create(c.id, c.label)
                    .show(activity.supportFragmentManager, "ConfirmDeleteShortcutDialog")
            CHANGE_ICON -> showChooseAppDialog(activity, c.id, c.type)
            EDIT        -> EditLabelDialog.create(c.id).show(activity.supportFragmentManager, "edit")
            RENAME      -> RenameAppDialog.show(activity.supportFragmentManager, c.type, c.id, c.label)
            // The label's current layout is passed so that the dialog starts with it already
            // selected.
            CHANGE_LAYOUT -> ChangeLayoutDialog.create(c.id, (c as AbcLabelItem).labelLayout)
                    .show(activity.supportFragmentManager, "changeLayout")
            GO_TO_MARKET ->  openMarket(activity, (c as AbcAppItem).packageName)
            LABEL_ORDER -> SimpleDialogFragment.createAndShow(
                    activity, R.string.Feature_not_supported, R.string.manual_sort_not_supported)
            SHARE -> ShareDialog.show(activity.supportFragmentManager, c.type, c.id)
        }
    }

    /**
     * A null package name throws here. FLAG_ACTIVITY_NEW_TASK opens the market link in its own
     * task.
     */
    private fun openMarket(activity: Activity, packageName: String?){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MarketUtils.getAppLink(packageName!!)))
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)}
        activity.startActivity(intent)
    }

    fun showChooseAppDialog(activity: Activity, id: Long, type: Short) {
        val intent = Intent(activity, SelectIconChooserActivity::class.java)
                .putExtra("id", id)
                .putExtra("type", type)
        // The request code must stay in step with the check in onActivityResult.
        activity.startActivityForResult(intent, SelectIconChooserActivity.REQUEST_CODE)
    }

    /**
     * For package "com.example.app" the URI is "package:com.example.app". ACTION_DELETE then asks
     * the system to uninstall that package, and a null name throws.
     */
    private fun uninstallApplication(activity: Activity, packageName: String?) {
        val uri = Uri.parse("package:${packageName!!}")
        val uninstallIntent = Intent(Intent.ACTION_DELETE, uri).apply {
            putExtra("package", packageName)
        }
        activity.startActivityForResult(uninstallIntent, UNINSTALL_APP_REQUEST_CODE)
    }


    /**
     * Returns true only for the uninstall and icon-chooser request codes. It reads neither the
     * result code nor the data and takes no further action.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onActivityResult(activity: Activity,
                         requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return requestCode == UNINSTALL_APP_REQUEST_CODE ||
                requestCode == SelectIconChooserActivity.REQUEST_CODE
    }

}

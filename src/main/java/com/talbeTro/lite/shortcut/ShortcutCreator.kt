/*
 * Serves as a legacy shortcut-creation activity: it shows a label picker dialog and, once a label
 * is chosen, returns an intent holding the shortcut's target, name and icon to the caller.
 * onResume opens the picker, and onItemSelected builds the result and finishes.
 * createOpenLabelIntent builds the intent that later opens LabelShortcut for that label.
 * requeryCursor has an empty body here, so the requery calls have no effect.
 */
package com.talbeTro.lite.shortcut

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager
import com.talbeTro.lite.db.AbcLabelItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.dialogs.SimpleDialogOneShoot
import com.talbeTro.lite.model.IconDbManager
import com.talbeTro.lite.sort.SortState
import kotlinx.coroutines.runBlocking

class ShortcutCreator : AppCompatActivity(),
        UpdatableContext, ItemSelectedListener {

    override fun onResume() {
        super.onResume()

        val dialog = ChooseAbcShortcutParentDialogCreator.create(ItemType.Label, false)
        // A dialog already shown, or restored with the activity, is not shown again.
        if (supportFragmentManager.findFragmentByTag("ChooseAbcShortcutParentDialogCreator") == null)
            dialog.show(supportFragmentManager, "ChooseAbcShortcutParentDialogCreator")
        requeryCursor(true, true, null, false)

        // When the device model name contains "droid", SimpleDialogOneShoot.show is called with
        // the key shortcut_after_reboot and the default shared preferences.
        val model = Build.MODEL.toLowerCase()
        if (model.contains("droid")) {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
            SimpleDialogOneShoot.show(
                    this,
                    "shortcut_after_reboot",
                    R.string.reboot_issue_title,
                    R.string.reboot_issue_message,
                    sharedPref
            )
        }
    }

    override fun onItemSelected(item: BaseItem, itemType: ItemType, showText: Boolean) {
        val objectLabel = item.label
        val shortcutIntent = createOpenLabelIntent(this, item.id, "shortcut")
        val result = Intent()
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, objectLabel)

        // The icon bytes come from a suspend call, so runBlocking waits for them on the calling
        // thread before the result is built.
        val icon = runBlocking {
            ItemTypeDrawable.getDrawableBytes(item)
        }
        // Decoded bytes go in as a bitmap icon. Otherwise the label's own icon resource is used.
        if (icon != null) {
            result.putExtra(
                    Intent.EXTRA_SHORTCUT_ICON,
                    BitmapFactory.decodeByteArray(icon, 0, icon.size)
            )
        } else {
            // This branch treats the item as an AbcLabelItem. A null labelIcon, or a convertToIcon
            // result that is null or 0, falls back to icon_default.
            val labelIconString = (item as AbcLabelItem).labelIcon
            val labelIcon = labelIconString?.let { IconDbManager.convertToIcon(it) }

            result.putExtra(
                    Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this,
                            if (labelIcon == null || labelIcon == 0) R.drawable.icon_default else labelIcon)
            )
        }

        setResult(RESULT_OK, result)
        finish()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requeries only when the context menu manager reports that it handled the result.
        if (AbcContextMenuManager.onActivityResult(this, requestCode, resultCode, data)) {
            requeryCursor(true, true, null, false)
        }
    }

    override fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean,
                               sortState: SortState?, closeDetail: Boolean) {
    }

    companion object {
        /**
         * NEW_TASK with CLEAR_TOP starts LabelShortcut in a new task and clears any activities
         * above an existing instance. The id and source travel as extras under LabelShortcut's
         * keys, for example source "shortcut" when called from onItemSelected.
         */
        fun createOpenLabelIntent(context: Context, id: Long?, source: String): Intent {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.setClassName(context, LabelShortcut::class.java.name)
            intent.putExtra(LabelShortcut.EXTRA_LABEL_ID, id)
            intent.putExtra(LabelShortcut.EXTRA_SOURCE, source)
            return intent
        }
    }
}

/*
 * Lets the user pick an item from a dialog and returns it to the caller as an old-style launcher
 * shortcut. onCreate shows the picker, and onItemSelected builds the result intent, sets it and
 * finishes the activity. The result holds the item's launch intent, its label and, when one can be
 * made, a bitmap icon. onResume, reloadLayout and a handled activity result all route through
 * requeryCursor.
 */
package com.talbeTro.lite.shortcut

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.dialogs.SimpleDialogOneShoot
import com.talbeTro.lite.sort.SortState
import kotlinx.coroutines.runBlocking

class ItemShortcutCreator : AppCompatActivity(), UpdatableContext, ItemSelectedListener {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The picker dialog is shown on a fresh start; a recreated activity gets it back restored.
    // Choosing an item ends up in onItemSelected.
    if (savedInstanceState == null)
      ChooseAbcShortcutDialogCreator.create(false).show(supportFragmentManager, "ChooseAbcShortcutDialogCreator")

    // Device models whose lower-cased name contains "droid" get the reboot-issue dialog, shown
    // through SimpleDialogOneShoot with the key "shortcut_after_reboot" and the default
    // preferences.
    val model = Build.MODEL.toLowerCase()
    if (model.contains("droid")) {
      val prefs = PreferenceManager.getDefaultSharedPreferences(this)
      SimpleDialogOneShoot.show(this, "shortcut_after_reboot", R.string.reboot_issue_title, R.string.reboot_issue_message, prefs)
    }
  }

  override fun onResume() {
    super.onResume()
    requeryCursor(true, true, null, false)
  }

  override fun onItemSelected(item: BaseItem, itemType: ItemType, showText: Boolean) {
    val name = item.label
    // The "itemShortcut" argument is passed to the item type when it builds the launch intent that
    // the shortcut will fire.
    val shortcutIntent = itemType.createIntent(this, item, "itemShortcut")
    val result = Intent()
    result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
    result.putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
    // runBlocking waits for the suspending bitmap lookup, so the icon is ready before the result
    // is set; a null bitmap just leaves out the icon extra.
    val bitmap: Bitmap? = runBlocking { ItemTypeDrawable.getBitmap(this@ItemShortcutCreator, item) }
    if (bitmap != null) {
      result.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
    }
    // The caller receives RESULT_OK with the shortcut extras, and finish returns control to it at
    // once.
    setResult(RESULT_OK, result)
    finish()
  }

  fun reloadLayout(){
    requeryCursor(true, true, null, false)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results of the context menu manager's actions
    if (AbcContextMenuManager.onActivityResult(this, requestCode, resultCode, data)) {
      this.requeryCursor(true, true, null, false)
    }
  }


  override fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean, sortState: SortState?, closeDetail: Boolean) {

  }

}

/*
 * Finds the installed icon packs by querying activities for each action in packActions, keeps one
 * entry per package, sorts them by label and lists them. A tap starts
 * ChooseIconFromLauncherPackActivity with the pack's package name and APK path. Only a RESULT_OK
 * result is relayed to this activity's caller. Subclasses change which packs appear by overriding
 * packActions.
 */
package com.talbeTro.lite.chooseicon

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.talbeTro.lite.R
import com.talbeTro.lite.utils.BaseActivity

/**
 * Lists the installed launcher icon packs (the ADW and LauncherPro theme formats, whose icon_pack
 * and theme_iconpack arrays ChooseIconFromLauncherPackActivity reads). The picked pack's icons are
 * shown by ChooseIconFromLauncherPackActivity, and its result ("image") is passed back as is.
 */
open class ChooseIconPackActivity : BaseActivity() {

    /**
     * Intent actions an icon pack declares on one of its activities.
     */
    protected open val packActions: List<String> = listOf(
            "org.adw.launcher.THEMES",
            "com.fede.launcher.THEME_ICONPACK")

    /**
     * Set in onCreate before the click listener can run, and list positions map straight to its
     * indices.
     */
    private lateinit var packs: List<ResolveInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One row per pack, even when it answers more than one action.
        packs = packActions
                .flatMap { packageManager.queryIntentActivities(Intent(it), 0) }
                .distinctBy { it.activityInfo.packageName }
                .sortedBy { it.loadLabel(packageManager).toString().toLowerCase() }

        val listView = ListView(this)
        // The labels are loaded once more for display, in the same sorted order as packs.
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                packs.map { it.loadLabel(packageManager) })
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val applicationInfo = packs[position].activityInfo.applicationInfo
            val intent = Intent(this, ChooseIconFromLauncherPackActivity::class.java)
                    .putExtra("package", applicationInfo.packageName)
                    .putExtra("apkName", applicationInfo.sourceDir)
            startActivityForResult(intent, CHOOSE_ICON)
        }
        val emptyView = TextView(this).apply {
            setText(R.string.no_icon_packs)
            setPadding(32, 32, 32, 32)
        }
        // With no packs, an explanatory text replaces the list. The list and its listener are
        // built either way.
        setContentView(if (packs.isEmpty()) emptyView else listView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled icon choice leaves the pack list open, so another pack can be tried.
        if (requestCode == CHOOSE_ICON && resultCode == RESULT_OK) {
            // The picked icon's Intent is passed on unchanged, so its extras reach this activity's
            // caller.
            setResult(RESULT_OK, data)
            finish()
        }
    }

    companion object {
        private const val CHOOSE_ICON = 1
    }
}

/*
 * Hosts the main screen by swapping one GenericMainFragment into fragment_body under a fixed tag,
 * and routes options-menu actions and permission results. getCurFragment finds the shown fragment
 * by that tag, so sorting, requerying and deselection act on whichever tab or search screen is
 * current. currentTab records the index of the shown tab, or -1 for search, and is saved in the
 * instance state; on first creation the apps fragment is shown as tab 1. Picking the tab that is
 * already current reloads its layout instead of replacing the fragment.
 */
package com.talbeTro.lite.labelList

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talbeTro.lite.EditLabelDialog
import com.talbeTro.lite.FileImporter
import com.talbeTro.lite.R
import com.talbeTro.lite.dialogs.AboutDialogFragment
import com.talbeTro.lite.dialogs.ExportDialog
import com.talbeTro.lite.labelList.main.LabelListAppsFragment
import com.talbeTro.lite.labelList.main.LabelListSearchFragment
import com.talbeTro.lite.labelList.main.LabelListShortcutsFragment
import com.talbeTro.lite.preferences.MySettingsActivity
import com.talbeTro.lite.sort.SortState

class MainPagerFragment : Fragment() {
    /**
     * Looks the tab up by tag in the manager this fragment is attached to; the result is null
     * while no fragment with that tag exists.
     */
    private fun getCurFragment(): GenericMainFragment? = fragmentManager!!.findFragmentByTag(TAB_FRAGMENT_NAME) as GenericMainFragment?

    var currentTab: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_main_pager, container)

        // A fragment is added only on first creation; after recreation the fragment manager
        // restores the existing tab fragment, so only the index is read back.
        if (savedInstanceState == null) {
            updateCurFragment(1, LabelListAppsFragment::class.java)
        } else {
            currentTab = savedInstanceState.getInt("currentTab")
        }

        return v
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentTab", currentTab)
    }

    private fun updateCurFragment(currentTab: Int, fragmentClass: Class<out GenericMainFragment>) {
        // newInstance needs a public no-argument constructor on every subclass passed in.
        val mainFragment = fragmentClass.newInstance()
        this.currentTab = currentTab
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_body, mainFragment, TAB_FRAGMENT_NAME).commit()
    }

    fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean, sortState: SortState?) {
        val f = getCurFragment()
        f?.requeryCursor(requeryOriginal, onlyDataChanged, sortState, false)
    }

    fun updateCurrentTab(pos: Int, fragmentClass: Class<out GenericMainFragment>) {
        // Picking the active tab again reloads its layout; the !! assumes a tab fragment is
        // present.
        if (currentTab == pos) getCurFragment()!!.reloadLayout()
        else updateCurFragment(pos, fragmentClass)
    }

    fun showSearch() {
        val mainFragment = LabelListSearchFragment.create()
        // -1 marks the search screen, so a later updateCurrentTab with a tab index replaces it
        // instead of reloading it; the back-stack entry lets Back undo the replace.
        currentTab = -1
        requireActivity().supportFragmentManager.beginTransaction().addToBackStack("search")
                .replace(R.id.fragment_body, mainFragment, TAB_FRAGMENT_NAME).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_plus, menu)
        val optionsItem = menu.findItem(R.id.menu_options)
        optionsItem.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val activity = requireActivity()
        when (item.itemId) {
            R.id.menu_sort -> {
                // This branch has no return of its own and, like search, falls through to the
                // shared return true.
                val dialog = SortQuickAction.create(getCurFragment()!!.sortState)
                dialog.show(childFragmentManager, "sort")
            }
            R.id.new_label -> {
                EditLabelDialog.show(activity)
                return true
            }
            R.id.new_shortcut -> {
                LabelListShortcutsFragment.startCreateShortcutActivity(activity)
                return true
            }
            R.id.preferneces -> {
                activity.startActivity(Intent(activity, MySettingsActivity::class.java))
                return true
            }
            R.id.about -> {
                AboutDialogFragment().show(activity.supportFragmentManager, "aboutDialog")
                return true
            }
            R.id.import_menu -> {
                FileImporter.start(this)
                return true
            }
            R.id.export_menu -> {
                ExportDialog.showDialog(this)
                return true
            }
            R.id.menu_search -> showSearch()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty grantResults means the request was cancelled and nothing happens. The write
        // request retries export and the read request retries import once permission is granted.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) when (requestCode) {
            ExportDialog.REQUEST_WRITE_EXTERNAL_STORAGE -> ExportDialog.showDialog(this)
            FileImporter.REQUEST_READ_EXTERNAL_STORAGE -> FileImporter.start(this)
        }
    }

    fun deselectItemInList() {
        getCurFragment()!!.deselectItemInList()
    }

    companion object {
        /**
         * One tag is shared by every tab and the search fragment, which is what lets replace swap
         * them and getCurFragment find them.
         */
        private const val TAB_FRAGMENT_NAME = "tab_"
    }
}

/*
 * Builds the slide-out navigation list for the label list screen: a row of action buttons, one row
 * per content tab, a separator, then up to ten recently added apps. reloadData refills the shared
 * items list in place, and the ArrayAdapter reads from that same list, so each reload after the
 * adapter exists must be followed by notifyDataSetChanged. Tab rows map their list position minus
 * one to the activity's tab index, both to switch tabs on click and to highlight the selected row.
 * Clicking a recent app opens its detail screen, and the list is rebuilt on resume and when a
 * result with the detail request code arrives.
 */
package com.talbeTro.lite.labelList.slide

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.talbeTro.lite.EditLabelDialog
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.LabelListViewModel
import com.talbeTro.lite.R
import com.talbeTro.lite.db.queryHelper.ApplicationQueryExecutor
import com.talbeTro.lite.labelList.main.LabelListAppsFragment
import com.talbeTro.lite.labelList.main.LabelListBookmarksFragment
import com.talbeTro.lite.labelList.main.LabelListContactsFragment
import com.talbeTro.lite.labelList.main.LabelListLabelsFragment
import com.talbeTro.lite.labelList.main.LabelListShortcutsFragment

import kotlinx.android.synthetic.main.md__category.view.*
import kotlinx.android.synthetic.main.slide_menu_buttons.view.*
import kotlinx.android.synthetic.main.slide_menu_content.*
import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.getViewModelByClass

class SlideMenuFragment : Fragment() {
    private val applicationQueryExecutor by inject<ApplicationQueryExecutor>()
    /**
     * Backing list passed by reference to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private val items: MutableList<MainMenuItem> = ArrayList()
    /**
     * Resolved lazily from the host activity's view model store, so it is shared with the activity
     * and looked up only when the reload button is first pressed.
     */
    private val labelListViewModel by lazy {
        requireActivity().getViewModelByClass(LabelListViewModel::class)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.slide_menu_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes false because list.adapter is not assigned until below, and reloadData casts it
        // to ArrayAdapter when notifying.
        reloadData(false)

        val iconPadding = resources.getDimensionPixelSize(R.dimen.slide_menu_icon_padding)
        val iconSize = resources.getDimensionPixelSize(R.dimen.slide_menu_icon_size)

        val inflater = LayoutInflater.from(activity)

        // Resource id 0 is never used because getView builds every row itself.
        list.adapter = object : ArrayAdapter<MainMenuItem>(requireActivity(), 0, items) {
            override fun getViewTypeCount(): Int {
                // Distinct view types keep convertView recycling layout-consistent: 0 is the
                // button row, 1 the separator, 2 both tab and recent-app rows, which share
                // md__item.
                return 3
            }

            override fun getItemViewType(position: Int): Int {
                val item = getItem(position)
                return if (item is MainMenuItem.TopButtons)
                    0
                else if (item is MainMenuItem.Separator)
                    1
                else
                    2
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses convertView when given; this relies on getItemViewType so that a recycled
                // view always has the requested layout.
                fun inflateView(@LayoutRes layout: Int) =
                    convertView ?: inflater.inflate(layout, parent, false)

                val item = getItem(position)
                return when (item) {
                    is MainMenuItem.TopButtons -> {
                        // Click listeners are attached only when the row is first created; a
                        // recycled button row keeps its existing listeners.
                        convertView ?: createButtonItem()
                    }
                    is MainMenuItem.Separator -> {
                        val root = inflateView(R.layout.md__category)
                        root.text.apply {
                            setText(R.string.uncategorized_apps_title)
                            setBackgroundColor(resources.getColor(R.color.slide_menu_background))
                        }
                    }
                    is MainMenuItem.Tab -> {
                        val textView =
                            (inflateView(R.layout.md__item) as TextView).apply {
                                text = item.label
                                // Re-applied on every bind because recycled rows carry the
                                // previous row's background.
                                changeBackground(position, this)
                                setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                                compoundDrawablePadding = iconPadding
                            }
                        textView
                    }
                    is MainMenuItem.RecentApp -> {
                        val textView =
                            (inflateView(R.layout.md__item) as TextView).apply {
                                text = item.label
                                changeBackground(position, this)
                            }

                        val drawable = BitmapDrawable(resources, item.bitmap)
                        // Recent-app icons are sized explicitly to iconSize squares, unlike tab
                        // icons, which use the drawable's intrinsic bounds.
                        drawable.setBounds(0, 0, iconSize, iconSize)

                        textView.setCompoundDrawables(drawable, null, null, null)
                        textView.compoundDrawablePadding = iconPadding

                        textView
                    }
                }
            }
        }
        // Lets the buttons inside the top row take focus and clicks instead of the whole row.
        list.itemsCanFocus = true
        list.setOnItemClickListener { l, v, position, id ->
            val activity = requireActivity() as LabelListActivity

            when (val item = list.adapter.getItem(position)) {
                is MainMenuItem.Tab -> {
                    // Tab indexes are shifted by the top buttons row
                    activity.updateCurrentTab(position - 1, item.fragmentClass)
                    (list.adapter as ArrayAdapter<*>).notifyDataSetChanged()
                }
                is MainMenuItem.RecentApp -> {
                    ItemDetailActivity.showActivity(requireActivity(), ItemTypeConstants.APPLICATION, item.id)
                }
            }
        }

    }

    private fun changeBackground(position: Int, v: TextView) {
        // Position 0 is the button row, so position 1 maps to tab 0; for example Contacts sits at
        // position 4 with bookmarks and position 3 without.
        if (position - 1 == (requireActivity() as LabelListActivity).currentTab) {
            changeCurrentView(v)
        } else {
            v.setBackgroundResource(R.drawable.zzz_md__list_selector_holo_dark)
        }
    }

    /**
     * Row order must match the activity's tab indexes, since clicks pass position minus one as the
     * tab index.
     */
    private fun reloadData(notifyChanges: Boolean) {
        items.clear()
        items.add(MainMenuItem.TopButtons)
        items.add(MainMenuItem.Tab(
                getString(R.string.tab_Labels),
                R.drawable.zzz_main_labels_small,
                LabelListLabelsFragment::class.java))
        items.add(MainMenuItem.Tab(
                getString(R.string.tab_Apps),
                R.drawable.zzz_main_app_small,
                LabelListAppsFragment::class.java))
        // When bookmarks are unavailable, Contacts and Shortcuts each move up one position and one
        // tab index.
        if (FolderOrganizerApplication.bookmarksAvailable()) {
            items.add(MainMenuItem.Tab(
                    getString(R.string.tab_Bookmarks),
                    R.drawable.zzz_main_bookmarks_small,
                    LabelListBookmarksFragment::class.java))
        }
        items.add(MainMenuItem.Tab(
                getString(R.string.tab_Contacts),
                R.drawable.zzz_main_contacts_small,
                LabelListContactsFragment::class.java))
        items.add(MainMenuItem.Tab(
                getString(R.string.tab_Shortcuts),
                R.drawable.zzz_main_shortcuts_small,
                LabelListShortcutsFragment::class.java))
        items.add(MainMenuItem.Separator)
        // Blocks the calling thread, here the main thread, until the recent-apps query and bitmap
        // loading finish.
        runBlocking {
            val items = applicationQueryExecutor
                .getNewAppsCursor(NUMBER_OF_RECENT_APPS)
                .map {
                    MainMenuItem.RecentApp(
                        it.label,
                        it.id,
                        ItemTypeDrawable.getBitmap(requireContext(), it)
                    )
                }

            // Qualified because the local items above shadows the field.
            this@SlideMenuFragment.items.addAll(items)
        }
        if (notifyChanges)
            (list.adapter as ArrayAdapter<*>).notifyDataSetChanged()
    }

    private fun createButtonItem(): View {
        return LayoutInflater.from(activity)
                .inflate(R.layout.slide_menu_buttons, null).apply {
                    button_new_label.setOnClickListener {
                        // The dialog is shown through the child fragment manager under the tag
                        // "edit".
                        EditLabelDialog.create(null)
                                .show(childFragmentManager, "edit")
                    }
                    button_new_shortcut.setOnClickListener {
                        LabelListShortcutsFragment.startCreateShortcutActivity(requireActivity())
                    }
                    button_reload.setOnClickListener {
                        // Delegates the app reload to the activity-scoped view model rather than
                        // rebuilding this menu.
                        labelListViewModel.reloadApps(true)
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Rebuilds the menu whatever the result code, so the recent-apps rows reflect changes made
        // on the detail screen.
        if (requestCode == ItemDetailActivity.SHOW_DETAIL_ACTIVITY) {
            reloadData(true)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated has set the adapter, so notifying here is allowed.
        reloadData(true)
    }

    private fun changeCurrentView(view: View) {
        view.setBackgroundColor(resources.getColor(R.color.slide_menu_selected))
    }

    companion object {
        /**
         * Upper bound passed to the recent-apps query; fewer rows appear if fewer apps are
         * returned.
         */
        private const val NUMBER_OF_RECENT_APPS = 10
    }
}

/*
 * Defines the main view's tabs. Each tab holds its large and small icons, its title string, the
 * ItemType it lists, whether it appears in quick actions, and the sort ids its list offers. The
 * vararg supportedSort takes any number of SortState constants after the fixed fields, so each
 * tab's sort list can differ in length and content.
 */
package com.talbeTro.lite.labelList.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.R
import com.talbeTro.lite.sort.SortState.Companion.SORT_INSTALL_DATE
import com.talbeTro.lite.sort.SortState.Companion.SORT_LABEL
import com.talbeTro.lite.sort.SortState.Companion.SORT_LAST_USE
import com.talbeTro.lite.sort.SortState.Companion.SORT_LAUNCH_COUNT
import com.talbeTro.lite.sort.SortState.Companion.SORT_STARRED
import com.talbeTro.lite.sort.SortState.Companion.SORT_TYPE

/**
 * The Enum that provide the Gui information in main view.
 *
 * @param supportedSort The ids of the sorts supported by the Tab.
 *
 */
enum class MainGuiEnum(@field:DrawableRes
                       val iconResource: Int,
                       @field:DrawableRes
                       val iconResourceSmall: Int, @field:StringRes
                       val titleResource: Int,
                       val itemType:ItemType?,
                       val isShowInQuickAction:Boolean,
                       vararg val supportedSort: Int) {
    /**
     * supportedSort lists sort ids. Only SEARCH includes SORT_TYPE and only APPS includes
     * SORT_INSTALL_DATE, so each tab offers a different set of sorts.
     */
    LABELS(R.drawable.zzz_main_labels,
        R.drawable.zzz_main_labels_small, R.string.tab_Labels, ItemType.Label, true, SORT_STARRED, SORT_LABEL, SORT_LAUNCH_COUNT, SORT_LAST_USE),
    APPS(R.drawable.zzz_main_app,
        R.drawable.zzz_main_app_small, R.string.tab_Apps, ItemType.Application, true, SORT_STARRED, SORT_LABEL, SORT_LAUNCH_COUNT, SORT_LAST_USE, SORT_INSTALL_DATE),
    BOOKMARKS(R.drawable.zzz_main_bookmarks,
        R.drawable.zzz_main_bookmarks_small, R.string.tab_Bookmarks, ItemType.Bookmark, true, SORT_STARRED, SORT_LABEL, SORT_LAUNCH_COUNT, SORT_LAST_USE),
    CONTACTS(R.drawable.zzz_main_contacts,
        R.drawable.zzz_main_contacts_small, R.string.tab_Contacts, ItemType.Contact, true, SORT_STARRED, SORT_LABEL, SORT_LAUNCH_COUNT, SORT_LAST_USE),
    SHORTCUTS(R.drawable.zzz_main_shortcuts,
        R.drawable.zzz_main_shortcuts_small, R.string.tab_Shortcuts, ItemType.Shortcut, true, SORT_STARRED, SORT_LABEL, SORT_LAUNCH_COUNT, SORT_LAST_USE),
    /**
     * SEARCH has no ItemType because its results mix several types filtered by the search options.
     * Its false quick-action flag makes it the only tab excluded there.
     */
    SEARCH(R.drawable.zzz_main_search,
        R.drawable.zzz_main_search_small, R.string.search, null, false, SORT_STARRED, SORT_LABEL, SORT_TYPE, SORT_LAUNCH_COUNT, SORT_LAST_USE);
}

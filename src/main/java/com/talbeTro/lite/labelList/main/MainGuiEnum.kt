package com.talbeTro.lite.labelList.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talbeTro.lite.ItemType
import com.talbeTro.lite.R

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
     * supportedSort lists sort ids. Only SEARCH includes 2 and only APPS includes 5, so each tab
     * offers a different set of sorts.
     */
    LABELS(R.drawable.zzz_main_labels,
        R.drawable.zzz_main_labels_small, R.string.tab_Labels, ItemType.Label, true, 0, 1, 3, 4),
    APPS(R.drawable.zzz_main_app,
        R.drawable.zzz_main_app_small, R.string.tab_Apps, ItemType.Application, true, 0, 1, 3, 4, 5),
    BOOKMARKS(R.drawable.zzz_main_bookmarks,
        R.drawable.zzz_main_bookmarks_small, R.string.tab_Bookmarks, ItemType.Bookmark, true, 0, 1, 3, 4),
    CONTACTS(R.drawable.zzz_main_contacts,
        R.drawable.zzz_main_contacts_small, R.string.tab_Contacts, ItemType.Contact, true, 0, 1, 3, 4),
    SHORTCUTS(R.drawable.zzz_main_shortcuts,
        R.drawable.zzz_main_shortcuts_small, R.string.tab_Shortcuts, ItemType.Shortcut, true, 0, 1, 3, 4),
    /**
     * SEARCH has no single itemType, because its results cover the types chosen in the search
     * options. It is the only entry kept out of quick actions.
     */
    SEARCH(R.drawable.zzz_main_search,
        R.drawable.zzz_main_search_small, R.string.search, null, false, 0, 1, 2, 3, 4);
}

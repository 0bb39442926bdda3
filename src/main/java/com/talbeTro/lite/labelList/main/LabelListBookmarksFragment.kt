/*
 * Bookmarks tab: a flat list set up only by MainGuiEnum.BOOKMARKS.
 */
package com.talbeTro.lite.labelList.main

import com.talbeTro.lite.labelList.GenericMainListFragment

class LabelListBookmarksFragment: GenericMainListFragment(MainGuiEnum.BOOKMARKS)

/*
 * Apps tab: a flat list set up only by MainGuiEnum.APPS.
 */
package com.talbeTro.lite.labelList.main

import com.talbeTro.lite.labelList.GenericMainListFragment

class LabelListAppsFragment: GenericMainListFragment(MainGuiEnum.APPS)

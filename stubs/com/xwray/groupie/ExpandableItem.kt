// Stand-in for Groupie's com.xwray.groupie.ExpandableItem (library not served): the header item of an
// ExpandableGroup, told of its group when the group adopts it.
package com.xwray.groupie

interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}

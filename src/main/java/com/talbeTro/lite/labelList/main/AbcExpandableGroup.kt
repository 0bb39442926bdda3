/*
 * An expandable group whose children come from a suspend loader, which runs on the first toggle.
 * `items` and `replaceGroups` treat every position after the header as a child.
 */
package com.talbeTro.lite.labelList.main

import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.kotlinandroidextensions.Item
import kotlinx.coroutines.runBlocking

class AbcExpandableGroup(
    val innerItem: TopLevelAbcItem,
    isExpanded: Boolean,
    private val loader: suspend () -> List<Group>
) : ExpandableGroup(innerItem, isExpanded) {
    var loaded = false

    override fun onToggleExpanded() {
        // children are loaded lazily on the first toggle
        if (!loaded) {
            // `runBlocking` blocks the calling thread until the loader returns.
            runBlocking {
                addAll(loader())
            }
            // This is set only after the loader succeeds, so a loader that throws is retried on
            // the next toggle.
            loaded = true
        }
        super.onToggleExpanded()
    }

    /**
     * Each entry is cast to `Item`, so any other kind of child throws.
     */
    fun items(): List<Item> {
        val returnList = mutableListOf<Item>()
        // position 0 is the header item
        for (z in 1 until itemCount) {
            returnList += getItem(z) as Item
        }
        return returnList
    }

    fun replaceGroups(children: List<Group>) {
        removeAll(items())
        addAll(children)
    }
}

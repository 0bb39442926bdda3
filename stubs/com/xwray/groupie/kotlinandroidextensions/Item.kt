// Stand-in for Groupie's com.xwray.groupie.kotlinandroidextensions.Item (library not served): an Item
// whose holder is the ViewHolder below.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

abstract class Item : com.xwray.groupie.Item<ViewHolder> {

    constructor() : super()

    constructor(id: Long) : super(id)

    override fun createViewHolder(itemView: View): ViewHolder = ViewHolder(itemView)
}

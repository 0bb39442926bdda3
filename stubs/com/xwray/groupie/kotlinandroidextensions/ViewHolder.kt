// Stand-in for Groupie's com.xwray.groupie.kotlinandroidextensions.ViewHolder (library not served):
// a GroupieViewHolder exposing its row view as containerView.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import com.xwray.groupie.GroupieViewHolder

open class ViewHolder(val containerView: View) : GroupieViewHolder(containerView)

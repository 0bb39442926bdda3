/*
 * A Groupie list item carrying a mutable selection flag, false by default.
 */
package com.talbeTro.lite

import com.xwray.groupie.kotlinandroidextensions.Item

abstract class SelectableItem(var selected: Boolean = false) : Item()

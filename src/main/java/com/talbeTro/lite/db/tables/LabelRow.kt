/*
 * Carries one label's stored fields, including usage stats, layout, image bytes and star flag.
 */
package com.talbeTro.lite.db.tables

data class LabelRow(
        val dbId: Long? = null,
        val label: String,
        val launchCount: Int,
        val dbLastUse: Long?,
        val labelIcon: Int?,
        val labelLayout: Int,
        val image: ByteArray?,
        val isStarred: Boolean,
        val dynamicLabelId: Long?,
        val sortState: String?,
        val toolbar: Boolean,
        val multiIcon: Boolean,
        val imageVersion: Int = 0)
{
    /**
     * Throws NullPointerException when dbId is null, as it is by default.
     */
    val id : Long
        get() = dbId!!
}

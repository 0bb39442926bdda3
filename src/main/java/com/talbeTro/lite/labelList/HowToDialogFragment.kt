/*
 * Shows a three-page tutorial in an AlertDialog, using a ViewPager and a TabLayout linked to it as
 * the page indicator. Each page inflates the same layout and fills it from the parallel arrays
 * images1, images2 and texts at the page index. The first page hides its second image, and only
 * the third page shows the home link. The companion object reads and clears a shared-preference
 * flag: isDialogToShow returns true until showDialog has run once, because showDialog stores false
 * right after showing the dialog.
 */
package com.talbeTro.lite.labelList

import android.app.AlertDialog
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talbeTro.lite.R
import com.google.android.material.tabs.TabLayout

class HowToDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireActivity()

        val view = ctx.layoutInflater.inflate(R.layout.howto_layout, null)
        val pager = view.findViewById(R.id.viewPager) as ViewPager

        val indicator = view.findViewById<View>(R.id.pageIndicator) as TabLayout
        pager.adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, pos: Int): Any {
                val layout = LayoutInflater.from(activity).inflate(R.layout.reload_with_how_to, null)
                val image1 = layout.findViewById(com.talbeTro.R.id.how_to_image_1) as ImageView
                val image2 = layout.findViewById(com.talbeTro.R.id.how_to_image_2) as ImageView
                val message = layout.findViewById(com.talbeTro.R.id.how_to_message) as TextView
                val homeLink = layout.findViewById(com.talbeTro.R.id.home_link) as TextView
                // Page 2 is the last one because PAGES is 3, so the link appears only on the final
                // page; page 0 has 0 in images2, so its second image is hidden.
                homeLink.visibility = if (pos == 2) View.VISIBLE else View.GONE
                image2.visibility = if (pos == 0) View.GONE else View.VISIBLE
                // A position at or past PAGES has no entry in the arrays, so the dialog is
                // dismissed instead of indexing out of range; the layout is still added and
                // returned.
                if (pos >= PAGES) dialog?.dismiss()
                else {
                    image1.setImageResource(images1[pos])
                    image2.setImageResource(images2[pos])
                    message.setText(texts[pos])
                }
                // The pager expects instantiateItem to add the page itself, and destroyItem
                // removes that same view; isViewFromObject compares by equality because the page
                // view is its own key.
                container.addView(layout)
                return layout
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount(): Int = PAGES

            override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
        }
        indicator.setupWithViewPager(pager)

        return AlertDialog.Builder(ctx)
                .setView(view).setTitle(R.string.one_minute_tutorial)
                .setNegativeButton(R.string.close, null)
                .create()
    }

    companion object {
        private const val SHOW_START_HOW_TO = "showStartHowTo_2"
        private const val PAGES = 3
        private val images1 = intArrayOf(R.drawable.zzz_how_to_1, R.drawable.zzz_how_to_3, R.drawable.zzz_how_to_5)
        private val images2 = intArrayOf(0, R.drawable.zzz_how_to_4, R.drawable.zzz_how_to_6)
        private val texts = intArrayOf(R.string.how_to_1, R.string.how_to_2, R.string.how_to_3)

        /**
         * Mode 0 is private mode, and the default of true means the tutorial counts as due when
         * the key has never been written.
         */
        fun isDialogToShow(a: Activity): Boolean = a.getSharedPreferences("appsOrganizer_pref", 0).getBoolean(SHOW_START_HOW_TO, true)

        fun showDialog(activity: FragmentActivity) {
            HowToDialogFragment().show(activity.supportFragmentManager, "howToDialog")
            // The flag is cleared as soon as the dialog is shown, so it won't appear again even if
            // it is closed at once.
            val preferences = activity.getSharedPreferences("appsOrganizer_pref", 0)
            preferences.edit {
                putBoolean(SHOW_START_HOW_TO, false)
            }
        }
    }

}

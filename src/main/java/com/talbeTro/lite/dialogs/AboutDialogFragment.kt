/*
 * Builds the about dialog: it inflates the about layout, appends a name to the author text, and
 * turns the market line into a tappable HTML anchor built from the app's market link and market
 * name. The dialog is titled with the app name plus a shortened version string, and has a single
 * OK button with no listener, so OK only dismisses it.
 */
package com.talbeTro.lite.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.talbeTro.BuildConfig
import com.talbeTro.lite.R
import com.talbeTro.lite.utils.MarketUtils

class AboutDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val v = LayoutInflater.from(activity).inflate(R.layout.about, null)

        (v.findViewById<View>(com.talbeTro.R.id.author) as TextView).apply {
            // Appends to the text already set by the layout instead of replacing it.
            text = text.toString() + " Alex Sample"
        }

        (v.findViewById<View>(com.talbeTro.R.id.market_link) as TextView).apply {
            val linkToMarket = MarketUtils.getAppLink(activity.packageName)
            val marketName = MarketUtils.getMarketName()
            text = Html.fromHtml(
                activity.getString(R.string.don_t_forget_to_write_a_review_on_the) + " <A HREF='" + linkToMarket + "'>" + marketName + "</A>"
            )
            // Without LinkMovementMethod, the anchor from Html.fromHtml would be drawn as a link
            // but would not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // keeps only the part of the version name before the first ':'
        val versionName = BuildConfig.VERSION_NAME
        // For example, "1.4:lite" becomes "1.4"; a name with no ':' gives -1 from indexOfFirst, so
        // the whole name is kept.
        val shownVersion: String = versionName
            .substring(0, versionName.indexOfFirst { it==':' }.let { if (it==-1) versionName.length else it }
            )
        val name = activity.getString(R.string.app_name) + " " + shownVersion

        return AlertDialog.Builder(activity)
            .setIcon(R.drawable.icon)
            .setTitle(name)
            .setView(v)
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .create()
    }
}

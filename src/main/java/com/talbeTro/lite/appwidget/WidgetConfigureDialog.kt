/*
 * Shows a dialog listing the label items from the database and passes the tapped item to the
 * hosting GenericWidgetConfigure activity through setupWidget. The create function packs the
 * widget id, the widget type's ordinal and finishOnOk into the arguments bundle. onCreateDialog
 * reads them back only when the options button is pressed, to open AppWidgetOptionsDialog.
 * Cancelling the dialog finishes the activity.
 */
package com.talbeTro.lite.appwidget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.skin.WidgetType
import com.talbeTro.lite.appwidget.skin.ui.AppWidgetArgs
import com.talbeTro.lite.appwidget.skin.ui.AppWidgetOptionsDialog
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic

import kotlinx.coroutines.runBlocking

import org.koin.android.ext.android.inject

class WidgetConfigureDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if the host is any other activity type. The same reference serves the
        // list load, item clicks and cancel.
        val activity = requireActivity() as GenericWidgetConfigure
        val context: Context = activity
        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.choose_labels_for_shortcut)

        // runBlocking waits for the suspend query, so the adapter gets the full label list before
        // the dialog is shown.
        val list: List<BaseItem> = runBlocking { dbHelper.getItems(ItemTypeConstants.LABEL) }

        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.choose_widget_label, null)
        builder.setView(view)

        val listView = view.findViewById<ListView>(R.id.list)
        listView.adapter = object : ArrayAdapter<BaseItem>(context,
            android.R.layout.simple_list_item_1, list.toTypedArray()) {
            // Rows show each item's label instead of the adapter's default toString text. The !!
            // expects no null entries in the list.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                view.text = getItem(position)!!.label
                return view
            }
        }
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val item = parent.adapter.getItem(position) as BaseItem
            // setupWidget is a suspend call, and the click handler waits for it to complete before
            // returning.
            runBlocking {
                activity.setupWidget(item)
            }
        }

        builder.setOnCancelListener {
            activity.finish()
        }
        val optionsButton = view.findViewById<View>(R.id.options)
        optionsButton.setOnClickListener {
            // The type is rebuilt by indexing WidgetType.values() with the ordinal stored in
            // create, so both sides depend on the same enum order.
            AppWidgetOptionsDialog.create(
                AppWidgetArgs(
                    widgetId = arguments!!.getInt(WIDGET_ID),
                    widgetType = WidgetType.values()[arguments!!.getInt(WIDGET_TYPE)],
                    finishOnOk = arguments!!.getBoolean(FINISH_ON_OK)
                )
            ).show(fragmentManager!!, "AppWidgetOptionsDialog")
        }
        return builder.create()
    }

    /**
     * Koin resolves this on first access, which happens inside onCreateDialog.
     */
    private val dbHelper: DatabaseHelperBasic by inject()

    companion object {
        const val WIDGET_ID = "widgetId"
        const val WIDGET_TYPE = "widgetType"
        const val FINISH_ON_OK = "finishOnOk"

        // The enum travels as its ordinal int, because the bundle keeps the three values under the
        // keys above.
        fun create(widgetId: Int, widgetType: WidgetType, finishOnOk: Boolean) =
            WidgetConfigureDialog().apply {
                arguments = bundleOf(
                    WIDGET_ID to widgetId,
                    WIDGET_TYPE to widgetType.ordinal,
                    FINISH_ON_OK to finishOnOk
                )
            }
    }
}

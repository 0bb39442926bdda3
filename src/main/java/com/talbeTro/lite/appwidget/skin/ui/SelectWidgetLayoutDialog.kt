/*
 * Shows a titled dialog that lists the available widget layouts and passes the picked one back to
 * the fragment that opened it. The list rows show each layout's string resource, and a tap calls
 * setCurrentLayout on the target fragment.
 */
package com.talbeTro.lite.appwidget.skin.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.WidgetLayout

class SelectWidgetLayoutDialog : DialogFragment() {

	companion object {
		fun create(fragment: Fragment): SelectWidgetLayoutDialog {
			return SelectWidgetLayoutDialog().apply { setTargetFragment(fragment, 221) }
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val builder = AlertDialog.Builder(this.requireContext())
			.setTitle(R.string.choose_layout)
		val adapter = object : ArrayAdapter<WidgetLayout>(this.requireContext(), android.R.layout.select_dialog_item, WidgetLayout.layouts) {
			override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
				// Rows reuse the platform select_dialog_item TextView, but its text is replaced
				// with the layout's string resource instead of the adapter's default toString
				// text.
				val view = super.getView(position, convertView, parent) as TextView
				view.text = getString(getItem(position)!!.resource)
				return view
			}
		}
		builder.setAdapter(adapter) { di, i ->
			val item = adapter.getItem(i)
			// The dialog must be opened through create with an AppWidgetOptionsDialog as target,
			// because any other target fails this cast.
			val dialog = targetFragment as AppWidgetOptionsDialog
			dialog.setCurrentLayout(item!!)
		}
		return builder.create()
	}
}

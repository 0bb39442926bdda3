/*
 * Shows a dialog for editing one app widget's skin, layout and options-button placement. onCreate
 * copies the AppWidgetArgs argument into fields, and onCreateDialog then loads the stored
 * WidgetOptions, mirrors them into the inflated views and wires the buttons. The skin label
 * changes through the checkbox or through onActivityResult, which takes a "skin" string extra. The
 * layout goes through setCurrentLayout, which writes straight into widgetOptions. OK copies the
 * skin label and the radio choice into widgetOptions, saves them synchronously and, like Cancel,
 * ends with finishOwner.
 */
package com.talbeTro.lite.appwidget.skin.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.WidgetLayout
import com.talbeTro.lite.appwidget.WidgetOptions
import com.talbeTro.lite.appwidget.WidgetUtils
import com.talbeTro.lite.appwidget.skin.WidgetType
import com.talbeTro.lite.preferences.ChooseHomeThemeDialog
import com.talbeTro.utils.arg

import kotlinx.coroutines.runBlocking

class AppWidgetOptionsDialog : DialogFragment() {
	internal var widgetId = 0
	internal lateinit var widgetType: WidgetType
	private var finishOnOk = false

	/**
	 * These lateinit fields are set only in onCreateDialog, so reading them earlier throws.
	 */
	internal lateinit var widgetOptions: WidgetOptions
	internal lateinit var selectedSkin: TextView
	private lateinit var selectedLayout: TextView

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Read here, before onCreateDialog, so widgetId and widgetType are ready when the options
		// are loaded.
		arg<AppWidgetArgs>().let {
			widgetId = it.widgetId
			widgetType = it.widgetType
			finishOnOk = it.finishOnOk
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val activity = requireActivity()
		val builder = AlertDialog
			.Builder(activity)
			.setTitle(R.string.Widget_options)

		widgetOptions = WidgetOptions.load(activity, widgetId, widgetType)

		val inflater: LayoutInflater = LayoutInflater.from(activity)
		@SuppressLint("InflateParams")
		val v: View = inflater.inflate(R.layout.widget_options, null)
		builder.setView(v)

		v.run {
			val skinCheckBox: CheckBox = findViewById(R.id.skin_label)
			val skinLabel: TextView = findViewById(R.id.skin_label_2)
			val showOptionsInToolbar: RadioButton = findViewById(R.id.show_options_in_toolbar)
			val showOptionsInGrid: RadioButton = findViewById(R.id.show_options_in_grid)
			val hideOptions: RadioButton = findViewById(R.id.hide_options)
			selectedSkin = findViewById(R.id.selected_skin)
			selectedLayout = findViewById(R.id.selected_layout)

			val skinName = widgetOptions.skinName
			// A null or empty stored name both count as no skin, so the checkbox and the skin
			// controls start off.
			val skinEnabled = skinName?.let { it.isNotEmpty() } ?: false
			skinCheckBox.isChecked = skinEnabled
			selectedSkin.text = skinName

			// Needs a non-null layout in the loaded options, or this line throws.
			val layout = widgetOptions.layout!!
			// Besides the label, this also writes the same layout back into widgetOptions.
			setCurrentLayout(layout)

			// If optionsButton matches none of the three constants, no radio starts checked.
			showOptionsInToolbar.isChecked = widgetOptions.optionsButton == WidgetOptions.TITLE_BAR
			showOptionsInGrid.isChecked = widgetOptions.optionsButton == WidgetOptions.GRID
			hideOptions.isChecked = widgetOptions.optionsButton == WidgetOptions.HIDE

			val chooseSkinButton: View = findViewById(R.id.chooseSkinButton)
			skinLabel.isEnabled = skinEnabled
			selectedSkin.isEnabled = skinEnabled
			chooseSkinButton.isEnabled = skinEnabled
			skinCheckBox.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean ->
				selectedSkin.isEnabled = checked
				skinLabel.isEnabled = checked
				chooseSkinButton.isEnabled = checked
				// Clearing the label means OK will then save an empty skinName.
				if (!checked) selectedSkin.text = ""
			}

			// The toolbar choice is hidden, but a stored TITLE_BAR still leaves it checked, so that
			// value survives OK.
			showOptionsInToolbar.visibility = View.GONE
			chooseSkinButton.setOnClickListener {
				ChooseHomeThemeDialog
					.create(selectedSkin.text.toString(), this@AppWidgetOptionsDialog, 36)
					.show(fragmentManager!!, "ChooseHomeThemeDialog")
			}

			findViewById<View>(R.id.chooseLayoutButton).setOnClickListener {
				SelectWidgetLayoutDialog.create(this@AppWidgetOptionsDialog).show(
					fragmentManager!!, "SelectWidgetLayoutDialog"
				)
			}

			builder.setOnCancelListener { finishOwner() }

			builder.setPositiveButton(R.string.alert_dialog_ok) { di: DialogInterface, _: Int ->
				widgetOptions.skinName = selectedSkin.text.toString()

				// The first checked radio wins, and with none checked the result falls back to
				// HIDE.
				widgetOptions.optionsButton = when {
					showOptionsInToolbar.isChecked -> WidgetOptions.TITLE_BAR
					showOptionsInGrid.isChecked -> WidgetOptions.GRID
					else -> WidgetOptions.HIDE
				}

				// This blocks the calling thread until the update returns, so the save is done
				// before dismiss and finishOwner run.
				runBlocking {
					WidgetUtils.updateOptions(activity, widgetId, widgetType, widgetOptions)
				}
				di.dismiss()
				finishOwner()
			}
			builder.setNegativeButton(R.string.alert_dialog_cancel) { di: DialogInterface, _: Int ->
				di.dismiss()
				finishOwner()
			}
			return builder.create()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Only an OK result carrying a non-null "skin" extra changes the label; anything else
		// leaves it as it was.
		if (resultCode == Activity.RESULT_OK && data != null) {
			val result: String? = data.getStringExtra("skin")
			if (result != null) {
				selectedSkin.text = result
			}
		}
	}

	/**
	 * Finishes the host activity only when the args asked for it; otherwise the activity stays
	 * after the dialog closes.
	 */
	internal fun finishOwner() {
		if (finishOnOk) {
			requireActivity().finish()
		}
	}

	/**
	 * Keeps the label and widgetOptions in step, which matters because OK never reads the layout
	 * back from the views.
	 */
	fun setCurrentLayout(layout: WidgetLayout) {
		selectedLayout.setText(layout.resource)
		widgetOptions.setLayout(requireActivity(), layout)
	}

	companion object {
		/**
		 * Pairs a new fragment with appWidgetArgs through the arg infix, and onCreate reads the
		 * same type back with arg<AppWidgetArgs>().
		 */
		@JvmStatic
		fun create(appWidgetArgs: AppWidgetArgs) =
			AppWidgetOptionsDialog() arg appWidgetArgs

	}
}

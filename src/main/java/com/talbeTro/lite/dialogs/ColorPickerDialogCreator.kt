/*
 * Shows a color picker dialog with a ColorPickerView above four labeled seek bars for red, green,
 * blue and alpha, and reports the chosen color to the target fragment when OK is pressed. The
 * working color lives in initialColor as alpha, red, green and blue. The bars write single
 * channels into it and push the result to the view, while the view's callback replaces red, green
 * and blue and resyncs the bars. The starting color comes from the arguments set by create, or
 * from saved state after recreation, and onSaveInstanceState stores the current color so edits
 * survive.
 */
package com.talbeTro.lite.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.talbeTro.lite.R

class ColorPickerDialogCreator : DialogFragment() {

    private var colorPickerView: ColorPickerView? = null

    private lateinit var redSeek: SeekBar
    private lateinit var greenSeek: SeekBar
    private lateinit var blueSeek: SeekBar
    private lateinit var alphaSeek: SeekBar

    // must always have 4 elements
    private var initialColor: IntArray = IntArray(4)

    /**
     * Rebuilds the packed color from the array on every read, so channel writes show up at once;
     * for example, [255, 0, 128, 255] gives 0xFF0080FF.
     */
    private val currentColor: Int
        get() = Color.argb(
            initialColor[0],
            initialColor[1],
            initialColor[2],
            initialColor[3]
        )

    /**
     * In onCreate the view does not exist yet, so only the array is set; later calls also update
     * the view.
     */
    private fun setCurrentColor(c: Int) {
        initialColor = intArrayOf(Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c))
        colorPickerView?.setColor(c)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is checked first, so a recreated dialog keeps the edited color rather than
        // the one it was opened with. If there is no saved state, the arguments must be present.
        val b = savedInstanceState ?: arguments!!
        val color = b.getInt(COLOR_PICKER_COLOR)
        setCurrentColor(color)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = createLayout()
        val inflater = LayoutInflater.from(requireContext())

        redSeek = addInLayout(layout, inflater, R.string.red)
        greenSeek = addInLayout(layout, inflater, R.string.green)
        blueSeek = addInLayout(layout, inflater, R.string.blue)
        alphaSeek = addInLayout(layout, inflater, R.string.alpha)

        // This must come after all four lateinit bars are assigned, because initSeeks touches each
        // of them.
        initSeeks()

        val sw = ScrollView(requireContext())
        sw.addView(layout)

        return AlertDialog.Builder(requireContext())
            .setView(sw)
            .setTitle(R.string.pick_a_color)
            .setPositiveButton(R.string.alert_dialog_ok, { _, _ ->
                val listener = targetFragment as OnColorChangedListener
                // The target fragment must implement OnColorChangedListener or the cast throws;
                // pos is passed back unchanged from the arguments given to create.
                listener.colorChanged(
                    currentColor, arguments!!.getInt("pos")
                )
            })
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create()
    }

    private fun addSeekListener() {
        // Each listener gets its channel's index in initialColor (0 alpha, 1 red, 2 green, 3
        // blue), matching the argument order of Color.argb.
        redSeek.setOnSeekBarChangeListener(OnColorSeekListener(1))
        greenSeek.setOnSeekBarChangeListener(OnColorSeekListener(2))
        blueSeek.setOnSeekBarChangeListener(OnColorSeekListener(3))
        alphaSeek.setOnSeekBarChangeListener(OnColorSeekListener(0))
    }

    private fun initSeeks() {

        // Listeners are detached while progress is set and reattached at the end, so moving the
        // bars to match initialColor never writes back into the array or the view.
        redSeek.setOnSeekBarChangeListener(null)
        greenSeek.setOnSeekBarChangeListener(null)
        blueSeek.setOnSeekBarChangeListener(null)
        alphaSeek.setOnSeekBarChangeListener(null)

        redSeek.progress = initialColor[1]
        greenSeek.progress = initialColor[2]
        blueSeek.progress = initialColor[3]
        alphaSeek.progress = initialColor[0]

        addSeekListener()
    }

    private fun addInLayout(
        layout: LinearLayout,
        inflater: LayoutInflater,
        label: Int
    ): SeekBar {

        val v = createSeekBar(inflater, label)
        layout.addView(v, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Every inflated row must contain a view with id seek, or this lookup fails.
        return v.findViewById(com.talbeTro.R.id.seek)
    }

    private fun createLayout(): LinearLayout {
        return LinearLayout(requireContext()).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL

            val layout = this
            colorPickerView = ColorPickerView(
                requireContext(),
                object : ColorPickerView.OnColorChangingListener {
                    override fun colorChanged(color: Int) {
                        // Only red, green and blue are taken from the view's color, so alpha stays
                        // as the alpha bar set it; initSeeks then moves the bars to the new
                        // values.
                        initialColor = intArrayOf(initialColor[0], Color.red(color), Color.green(color), Color.blue(color))
                        initSeeks()
                    }
                }, currentColor
            ).apply {
                layout.addView(
                    this,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }

    private fun createSeekBar(
        inflater: LayoutInflater,
        label: Int
    ): View {
        // The row is inflated without a parent; its layout params come from addView in
        // addInLayout.
        return inflater.inflate(R.layout.seekbar_with_label, null).apply {
            (findViewById<View>(com.talbeTro.R.id.text1) as TextView).apply {
                setText(label)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this key first, so the color the user has reached is restored after
        // recreation.
        outState.putInt(
            COLOR_PICKER_COLOR,
            currentColor
        )
    }

    private inner class OnColorSeekListener(
        internal var pos: Int
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            // Only user drags update the color live; progress set by initSeeks is ignored here.
            if (fromUser) {
                initialColor[pos] = progress
                colorPickerView!!.setColor(currentColor)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // When a drag ends, the bar's final progress is written again and pushed to the view.
            initialColor[pos] = seekBar.progress
            colorPickerView!!.setColor(currentColor)
        }
    }

    interface OnColorChangedListener {
        fun colorChanged(color: Int, pos: Int)
    }

    companion object {

        private const val COLOR_PICKER_COLOR = "COLOR_PICKER_COLOR"

        fun create(
            color: Int,
            pos: Int,
            fragment: Fragment
        ): ColorPickerDialogCreator {

            return ColorPickerDialogCreator().apply {
                arguments = bundleOf(
                    COLOR_PICKER_COLOR to color,
                    "pos" to pos
                )
                // The target fragment is the one cast to OnColorChangedListener when OK is
                // pressed.
                setTargetFragment(fragment, 111)
            }
        }
    }
}

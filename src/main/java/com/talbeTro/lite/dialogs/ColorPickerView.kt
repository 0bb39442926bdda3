package com.talbeTro.lite.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A hue ring around a disc that shows the current colour. Touching the ring picks the hue under
 * the finger and reports it through the listener; setColor only redraws the disc.
 */
@SuppressLint("ViewConstructor")
class ColorPickerView(
    context: Context,
    private val listener: OnColorChangingListener,
    color: Int
) : View(context) {

    interface OnColorChangingListener {
        fun colorChanged(color: Int)
    }

    private val hues = intArrayOf(
        Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
    )
    private val density = context.resources.displayMetrics.density
    private val size = (200 * density).toInt()
    private val ringWidth = 32 * density

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = SweepGradient(0f, 0f, hues, null)
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
    }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
    }

    fun setColor(color: Int) {
        centerPaint.color = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        val center = size / 2f
        val radius = center - ringWidth / 2
        canvas.translate(center, center)
        canvas.drawCircle(0f, 0f, radius, ringPaint)
        canvas.drawCircle(0f, 0f, radius - ringWidth, centerPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val x = event.x - size / 2f
                val y = event.y - size / 2f
                // The angle from the centre, as a fraction of a turn, picks the hue on the ring.
                var unit = (atan2(y.toDouble(), x.toDouble()) / (2 * Math.PI)).toFloat()
                if (unit < 0) unit += 1f
                val picked = interpolate(unit)
                setColor(picked)
                listener.colorChanged(picked)
                return true
            }
        }
        return false
    }

    private fun interpolate(unit: Float): Int {
        val p = unit * (hues.size - 1)
        val i = min(p.toInt(), hues.size - 2)
        val f = p - i
        val c0 = hues[i]
        val c1 = hues[i + 1]
        return Color.rgb(
            (Color.red(c0) + f * (Color.red(c1) - Color.red(c0))).roundToInt(),
            (Color.green(c0) + f * (Color.green(c1) - Color.green(c0))).roundToInt(),
            (Color.blue(c0) + f * (Color.blue(c1) - Color.blue(c0))).roundToInt()
        )
    }
}

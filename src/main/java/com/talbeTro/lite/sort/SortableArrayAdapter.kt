package com.talbeTro.lite.sort

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView
import com.talbeTro.lite.R

/**
 * An adapter that is used to render an orderable view for sortable items.
 *
 * @param T
 * the type of the object that the adapter should expect
 */
open class SortableArrayAdapter<T>

/**
 * Creates a new Adapter
 *
 * @param context
 * the current context
 * @param objects
 * the objects to manage
 */
(context: Context, objects: List<T>) : ArrayAdapter<T>(context, R.layout.orderable_item, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vi = convertView
        if (vi == null) {
            // New rows are inflated and tagged only in getDropDownView, which also binds them.
            vi = getDropDownView(position, vi, parent)
        }
        populateView(position, vi)
        manageButtons(position, vi)
        return vi
    }

    /**
     * Populates the fields in a view with the relevant data
     *
     * @param position
     * the position of the view
     * @param v
     * the view
     */
    protected open fun populateView(position: Int, v: View) {
        // The tag holds the name TextView set when the row was inflated.
        val tv = v.tag as TextView

        // setup text view 'name'
        val i = getItem(position)
        tv.text = i!!.toString()
    }

    /**
     * Manages the 'up' and 'down' buttons. It also handles the order changes
     *
     * @param position
     * the position of the view
     * @param v
     * the view
     */
    private fun manageButtons(position: Int, v: View) {
        // set up up button
        val upButton = v.findViewById(R.id.upButton) as ImageButton
        upButton.isEnabled = position > 0
        // The position is captured at bind time. Listeners are reset on every bind because rows
        // are recycled.
        upButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // swap positions
                if (position > 0) {
                    // Removing the previous item moves this one up, and re-inserting puts the
                    // previous item after it. For example, pressing up on B in [A, B, C] gives [B,
                    // A, C].
                    val i = getItem(position - 1)
                    remove(i)
                    insert(i, position)
                }
            }
        })

        // set up down button
        val downButton = v.findViewById(R.id.downButton) as ImageButton
        // The last row cannot move down.
        downButton.isEnabled = position < count - 1
        downButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // swap positions
                if (position < count - 1) {
                    // The next item is removed and inserted at this position, before this item.
                    // For example, pressing down on A in [A, B, C] gives [B, A, C].
                    val i = getItem(position + 1)
                    remove(i)
                    insert(i, position)
                }
            }
        })
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vi = convertView
        if (vi == null) {
            vi = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.orderable_item, null) as View
            val tv = vi.findViewById(R.id.name) as TextView
            // The TextView is cached in the tag so later binds skip findViewById.
            vi.tag = tv
        }
        populateView(position, vi)
        manageButtons(position, vi)
        return vi
    }
}

/*
 * Shows an ExpandableListView built in code and filled by an AbcCursorTreeAdapter for the stored
 * id. populateList(id) may run before or after onCreateView: it always stores the id, and the
 * adapter is built once the view exists.
 */
package com.talbeTro.lite.labelList.slide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.talbeTro.lite.R
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper
import org.koin.android.ext.android.inject

class ChooseItemsFragment : Fragment() {
    /**
     * Stays 0 until populateList(id) is called, so a view created first is populated for id 0.
     */
    private var id: Long = 0
    private var listView: ExpandableListView? = null
    private val abcQueryHelper: AbcQueryHelper by inject()
    private var abcCursorTreeAdapter: AbcCursorTreeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = ExpandableListView(activity)
        listView!!.setSelector(R.drawable.zzz_main_background)
        populateList()
        return listView!!
    }

    fun populateList(id: Long) {
        this.id = id
        populateList()
    }

    /**
     * Does nothing before onCreateView has set listView; each later call replaces the adapter with
     * a new one.
     */
    private fun populateList() {
        val listView = listView
        if (listView != null) {
            listView.setItemsCanFocus(false)

            abcCursorTreeAdapter = AbcCursorTreeAdapter(requireActivity(), id, abcQueryHelper)
            listView.setAdapter(abcCursorTreeAdapter)
        }
    }

    fun selectFirstRow() {
        listView?.requestFocus()
    }
}

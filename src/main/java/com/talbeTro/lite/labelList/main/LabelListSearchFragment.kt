/*
 * Shows search results for the SEARCH tab of the shared main list. Each change to the query text,
 * or to the options saved by SearchOptionDialogFragment, runs dbHelper.searchItems in a coroutine
 * and passes the list to updateData. The filters live in shared preferences and are reread before
 * every query, so the dialog only has to write prefs and call requeryCursorMainActivity. Creating
 * the options menu installs an EditText as the search item's action view and expands it at once.
 */
package com.talbeTro.lite.labelList.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import com.talbeTro.lite.LabelListActivity
import com.talbeTro.lite.R
import com.talbeTro.lite.labelList.GenericMainListFragment
import com.talbeTro.lite.sort.SortState
import kotlinx.coroutines.launch

class LabelListSearchFragment :
    GenericMainListFragment(
        MainGuiEnum.SEARCH
    ) {

    private var itemsNoLabel = false
    /**
     * Eight slots indexed by type position. Slots 4 to 6 are always -1. Any other slot holds its
     * own index when that type is included, or -1 when it is not, which is how the dialog writes
     * them.
     */
    private lateinit var types: ShortArray
    private var query = ""

    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reloadFromPrefs()
    }

    private fun reloadFromPrefs() {
        itemsNoLabel = prefs.getBoolean(SearchOptionDialogFragment.SEARCH_ITEMS_NO_LABELS, false)
        // Each default equals the slot index, so with no saved prefs the types at positions 0 to 3
        // and 7 are all included. For example, after Apps is unticked, SEARCH_TYPES_0 holds -1,
        // giving types[0] = -1.
        types = shortArrayOf(
            prefs.getInt(SearchOptionDialogFragment.SEARCH_TYPES_ +0, 0).toShort(),
            prefs.getInt(SearchOptionDialogFragment.SEARCH_TYPES_+1, 1).toShort(),
            prefs.getInt(SearchOptionDialogFragment.SEARCH_TYPES_+2, 2).toShort(),
            prefs.getInt(SearchOptionDialogFragment.SEARCH_TYPES_+3, 3).toShort(),
            -1, -1, -1,
            prefs.getInt(SearchOptionDialogFragment.SEARCH_TYPES_+7, 7).toShort())
    }

    override fun requeryCursorMainActivity() {
        scope.launch {
            // Rereading here picks up a change the dialog saved just before it triggered this
            // requery.
            reloadFromPrefs()

            val list = dbHelper.searchItems(
                query,
                false,
                SortState(sortState),
                itemsNoLabel,
                types)
            updateData(list)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val item = menu.findItem(R.id.menu_options)
        // Only this tab forces the options item visible, and selecting it opens the dialog below.
        item.isVisible = true
        initSearchMenu(activity as LabelListActivity, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_options -> {
                val dialog = SearchOptionDialogFragment.create(
                    this, types, itemsNoLabel
                )
                // The dialog gets this fragment as its target and calls back
                // requeryCursorMainActivity on each checkbox change.
                dialog.show(fragmentManager!!, "search_options")
                return true
            }
            else -> {
            }
        }
        // Every item other than menu_options reaches here and starts a fresh search with the
        // current sortState before the superclass handles it.
        requeryCursorMainActivity()
        return super.onOptionsItemSelected(item)
    }

    fun setQuery(query: String) {
        this.query = query
        requeryCursorMainActivity()
    }

    //Search bar in top of interface
    @SuppressLint("InflateParams")
    fun initSearchMenu(context: LabelListActivity, menu: Menu) {

        // Get the search menu.
        val searchItem = menu.findItem(R.id.menu_search)

        // Inflate the search EditText.
        val searchEditText =
            LayoutInflater.from(context).inflate(R.layout.collapsible_edittext, LinearLayout(context), false) as EditText
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs a search on every text change, including when the field is cleared to an
                // empty query.
                setQuery(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Assign the expand listener to that action item
        searchItem.setActionView(searchEditText).setOnActionExpandListener(object :
            MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapsing the field pops the activity's back stack rather than only hiding the
                // field.
                context.supportFragmentManager.popBackStack()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                searchEditText.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Focus is requested first, then the keyboard is forced open so typing can start
                // immediately.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                return true
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        // Expanding right away opens the field and, through the listener above, the keyboard as
        // soon as the menu is built.
        searchItem.expandActionView()
    }


    companion object {

        fun create(): LabelListSearchFragment {
            return LabelListSearchFragment()
        }
    }
}

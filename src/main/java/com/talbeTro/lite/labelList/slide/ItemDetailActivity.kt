/*
 * Shows one item, chosen by the type and id extras, full screen by hosting a detail slide fragment
 * and wiring the header buttons (star, new label, share, accept) to it. Each time the screen
 * resumes, a coroutine reloads the item from the database and passes it to the fragment and the
 * title view. When a data change arrives through UpdatableContext, the same reload runs but leaves
 * the fragment's pager in place. Callers open the screen with showActivity, which starts it for a
 * result under SHOW_DETAIL_ACTIVITY.
 */
package com.talbeTro.lite.labelList.slide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talbeTro.lite.EditLabelDialog
import com.talbeTro.lite.R
import com.talbeTro.lite.UpdatableContext
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.sort.SortState
import com.talbeTro.lite.utils.BaseActivity

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class ItemDetailActivity : BaseActivity(), UpdatableContext {
    private var type: Short = 0
    private var id: Long = 0

    private val dbHelper: DatabaseHelperBasic by inject()
    private lateinit var detailFragment: ItemDetailSlideFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_detail_activity)

        findViewById<View>(R.id.title).visibility = View.GONE

        detailFragment = supportFragmentManager
                .findFragmentById(R.id.detail_fragment) as ItemDetailSlideFragment

        type = intent.getShortExtra("type", 0)
        // When the extras are missing, the type is 0 and the id is -1. Both values are passed to
        // getItemCursor unchanged.
        id = intent.getLongExtra("id", -1L)

        findViewById<ImageView>(com.talbeTro.R.id.star).setOnClickListener {
            detailFragment.starredClicked()
            // Runs after starredClicked so that starIcon reflects the toggled state.
            findViewById<ImageView>(com.talbeTro.R.id.star).setImageResource(detailFragment.starIcon)
        }
        findViewById<TextView>(com.talbeTro.R.id.new_label_text).setOnClickListener {
            EditLabelDialog.show(this@ItemDetailActivity)
        }
        findViewById<ImageView>(com.talbeTro.R.id.share).setOnClickListener { detailFragment.showShareDialog() }
        findViewById<ImageView>(com.talbeTro.R.id.accept).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Passes true so the fragment rebuilds its pager on every resume, including the first one
        // after onCreate.
        populateUi(true)
    }

    private fun populateUi(reloadPager: Boolean) = scope.launch {
        val item = dbHelper.getItemCursor(type, id)
        // When no item is found, the fragment and the title keep their previous content, but the
        // star icon below is still refreshed.
        if (item != null) {
            detailFragment.showInActivity(this@ItemDetailActivity, item, reloadPager)
            findViewById<TextView>(com.talbeTro.R.id.detail_title).text = item.label
        }
        findViewById<ImageView>(com.talbeTro.R.id.star).setImageResource(detailFragment.starIcon)
    }

    override fun requeryCursor(requeryOriginal: Boolean, onlyDataChanged: Boolean, sortState: SortState?, closeDetail: Boolean) {
        // Ignores all arguments: any change re-reads the item and passes false so the existing
        // pager is kept.
        populateUi(false)
    }

    companion object {
        /**
         * Request code that the calling activity receives back in onActivityResult.
         */
        const val SHOW_DETAIL_ACTIVITY: Int = 2342

        fun showActivity(context: Activity, type: Short, id: Long) {
            context.startActivityForResult(createIntent(context, type, id), SHOW_DETAIL_ACTIVITY)
        }

        private fun createIntent(context: Activity, type: Short, id: Long): Intent {
            val intent = Intent(context, ItemDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("id", id)
            return intent
        }
    }
}

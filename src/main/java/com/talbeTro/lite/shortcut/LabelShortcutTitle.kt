/*
 * Builds and refreshes a folder screen's title bar inside the owner's titleLayout. The views are
 * created lazily on the first updateTitleView call. That call adds the title text, then an
 * optional star checkbox, a weighted spacer, and configure and close buttons, each gated by
 * preferences. Later calls only update the text, colour and star state. The star checkbox saves
 * its state through LabelShortcut and asks the owner to requery.
 */
package com.talbeTro.lite.shortcut

import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.R
import com.talbeTro.lite.dialogs.SimpleDialogFragment
import com.talbeTro.lite.model.MinimalLabel

class LabelShortcutTitle(private val owner: LabelShortcut, private val prefs: SharedPreferences) {
  val titleLayout: LinearLayout = owner.findViewById<LinearLayout>(R.id.titleLayout);
  /**
   * When false, the bar is hidden for good and updateTitleView does nothing.
   */
  val isShowFolderTitle: Boolean = prefs.getBoolean("show_folder_title", true);
  private val density: Float = FolderOrganizerApplication.getDensity();

  private var titleView: TextView? = null;
  private var configureButton: ImageView? = null;
  private var starCheck: CheckBox? = null;
  private val backgroundResource: Int;


  init {
    if (!isShowFolderTitle) {
      titleLayout.visibility = View.GONE;
    }
    // The theme's selectableItemBackground resolves to a resource id, or 0 if it is missing, and
    // is shared by both buttons; the TypedArray is recycled straight away.
    val array = owner.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
    this.backgroundResource = array.getResourceId(0, 0)
    array.recycle()
  }

  fun updateTitleView(label: MinimalLabel?) {
    if (!isShowFolderTitle) return

    var added = false;
    // A null titleView marks the first call; the layout is cleared so any placeholder children go
    // before the title is put at index 0.
    if (titleView == null) {
      titleLayout.removeAllViews()

      titleView = createTitleView(titleLayout)

      added = true;
    }

    if (label != null && label.isStarredEnabled) {
      // If the star preference is off, createStarCheckbox returns null, so each later starred call
      // tries again and still shows nothing.
      if(starCheck == null){
        starCheck = createStarCheckbox(titleLayout);
      }else{
        starCheck!!.visibility = View.VISIBLE;
      }
      starCheck?.let {
        // The old listener is removed before isChecked is set, so restoring the saved state
        // doesn't write it back or trigger a requery.
        it.setOnCheckedChangeListener(null);
        it.isChecked = LabelShortcut.isStarredSelected(prefs, label.id);
        it.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
          override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            LabelShortcut.saveStarredSelected(prefs, label.id, isChecked)
            owner.requeryCursor(false)
          }
        })
      }
    }else{
      // INVISIBLE keeps the checkbox's space, so the bar's layout doesn't shift between starred
      // and unstarred labels.
      starCheck?.visibility = View.INVISIBLE;
    }

    // Buttons are added only once, on the call that created the title.
    if (added) {
      val showCloseButton = prefs.getBoolean("show_close_button_in_folder", true)
      val showConfigureButton = prefs.getBoolean("show_configure_button_in_folder", true)
      if (showCloseButton || showConfigureButton) {
        // An empty view with weight 1 and zero size takes up the free width and pushes the buttons
        // to the right end.
        val layoutParams = LinearLayout.LayoutParams(0, 0)
        layoutParams.weight = 1f
        titleLayout.addView(View(owner), layoutParams)
      }
      if (showConfigureButton) {
        configureButton = createConfigureButton(titleLayout)
      }
      if (showCloseButton) {
        createCloseButton(titleLayout)
      }
    }

    // With skins on, the title takes the skin's colour; any error in reading it is ignored and the
    // current colour stays.
    if (prefs.getBoolean("FOLDER_USE_SKIN", false)) {
      try {
        val itemTitleColor = FolderSkinUtils.getTitleTextColor(prefs, owner)
        titleView!!.setTextColor(itemTitleColor)
      } catch (e: Throwable) {
      }
    }
    // A null label leaves the title empty.
    titleView!!.text = label?.label ?: ""
  }

  private fun createStarCheckbox(layout: LinearLayout): CheckBox? {
    var starCheck: CheckBox? = null
    if (prefs.getBoolean("show_star_button_in_folder", true)) {

      starCheck = CheckBox(owner, null, android.R.attr.starStyle)
      val density = FolderOrganizerApplication.getDensity()
      val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT)
      // A 10dp left margin separates the star from the title.
      layoutParams.setMargins((10 * density).toInt(), 0, 0, 0)
      // Right after the title, also when the spacer and buttons are already there.
      layout.addView(starCheck, 1, layoutParams)
    }
    return starCheck
  }

  private fun createCloseButton(layout: LinearLayout) {
    val button = ImageView(owner)
    button.id = CLOSE_VIEW_ID
    button.setImageResource(com.talbeTro.R.drawable.zzz_btn_close)
    button.setPadding(0, 0, 0, 0)
    button.setBackgroundResource(backgroundResource)
    val density = FolderOrganizerApplication.getDensity()
    // The close button is a 36dp square with no padding and a 4dp right margin; clicking it
    // finishes the owner.
    val size = (36 * density).toInt()
    val layoutParams = LinearLayout.LayoutParams(size, size)
    layoutParams.rightMargin = (4 * density).toInt()
    layout.addView(button, layoutParams)

    button.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        owner.finish()
      }
    })
  }

  private fun createConfigureButton(layout: LinearLayout): ImageView {
    val button = ImageView(owner)
    button.setImageResource(com.talbeTro.R.drawable.zzz_btn_configure)
    // A 6dp padding on every side surrounds the wrap-content configure icon.
    val padding = (6 * density).toInt()
    button.setPadding(padding, padding, padding, padding)
    button.setBackgroundResource(backgroundResource)
    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT)
    layout.addView(button, layoutParams)

    button.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // The owner's current label is passed in when the configure button is clicked.
        showLabelContextMenu(owner.label)
      }
    })
    return button
  }

  private fun createTitleView(layout: LinearLayout): TextView {
    val view = TextView(owner)
    view.setPadding((8 * density).toInt(), 0, 0, 0)
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    view.id = TITLE_VIEW_ID
    view.setTypeface(Typeface.DEFAULT_BOLD)
    view.gravity = Gravity.CENTER_VERTICAL
    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT)
    layout.addView(view, layoutParams)
    return view
  }

  /**
   * Always shows the "feature not supported" dialog and returns false, whatever label is given.
   */
  fun showLabelContextMenu(label: MinimalLabel?): Boolean {
    SimpleDialogFragment.createAndShow(owner, R.string.Feature_not_supported, R.string.Direct_folder_editing_not_supported)
    return false
  }

  companion object {
    /**
     * Fixed view ids let the title and close views be found by id.
     */
    private const val TITLE_VIEW_ID = 100
    private const val CLOSE_VIEW_ID = 101
  }
}

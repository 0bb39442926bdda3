/*
 * Runs the label list screen, which has a pager fragment of lists and a detail fragment that
 * slides in over it when an item is chosen. onCreate routes the view model's loading events to a
 * progress dialog and, once loading ends, to a full requery. onResume asks the view model to
 * reload apps every time the screen comes back. Tab switches, requeries and activity results all
 * go through the pager fragment first and then close or refresh the detail fragment. Both fragment
 * fields are set only in onCreate, so every other method relies on it having run.
 */
package com.talbeTro.lite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.talbeTro.lite.chooseicon.FileUtils
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.dialogs.ChangeLogDialog
import com.talbeTro.lite.labelList.GenericMainFragment
import com.talbeTro.lite.labelList.HowToDialogFragment
import com.talbeTro.lite.labelList.MainPagerFragment
import com.talbeTro.lite.labelList.main.LabelListShortcutsFragment
import com.talbeTro.lite.labelList.slide.ItemDetailSlideFragment
import com.talbeTro.lite.notification.ToolbarNotificationManager
import com.talbeTro.lite.preferences.NightModeManager
import com.talbeTro.lite.sort.SortState
import com.talbeTro.lite.utils.ad.AdWrapper
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import net.folderorganizer.ad.ActivityWithAd
import net.folderorganizer.ad.AdCreator
import net.folderorganizer.ad.AdGenericWrapper
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class LabelListActivity :
    AppCompatActivity(),
    UpdatableContext,
    ActivityWithAd {
    private val dbHelper: DatabaseHelperBasic by inject()
    private val nightModeManager: NightModeManager by inject()

    /**
     * Both lateinit fragments are looked up from the inflated layout in onCreate; reading either
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mainPagerFragment: MainPagerFragment
    private lateinit var detailFragment: ItemDetailSlideFragment
    private var adGenericWrapper: AdGenericWrapper? = null
    /**
     * Null until the first onResume, after which it holds what setLocal returned, so the next call
     * receives it as oldValue.
     */
    private var nightMode: Boolean? = null

    private val labelListViewModel: LabelListViewModel by viewModel()

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override val activity: LabelListActivity
        get() = this

    val currentTab: Int
        get() = mainPagerFragment.currentTab

    /**
     * Switches the pager, then closes the drawer and any open detail so a detail from the previous
     * tab does not stay over the new one.
     */
    fun updateCurrentTab(
        pos: Int,
        fragmentClass: Class<out GenericMainFragment>,
    ) {
        mainPagerFragment.updateCurrentTab(pos, fragmentClass)
        val drawerLayout = findViewById<DrawerLayout>(com.talbeTro.R.id.drawer_layout)
        // findViewById gives null when the layout has no drawer, and the safe call then skips the
        // close.
        drawerLayout?.closeDrawers()
        if (detailFragment.isVisible) {
            detailFragment.closeFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is bound to this activity's lifecycle, so events reach it only while the
        // screen is active.
        labelListViewModel.events.observe(
            this,
            Observer<AppLoadingEvent> {
                if (it != null) {
                    when (it) {
                        AppLoadingEvent.START -> {
                            val progressDialog = FoProgressDialogFragment()
                            // showNow commits at once, so a later END event can find the dialog by
                            // the "progress" tag.
                            progressDialog.showNow(supportFragmentManager, "progress")
                        }
                        AppLoadingEvent.END -> {
                            (supportFragmentManager.findFragmentByTag("progress") as DialogFragment?)?.dismiss()
                            ToolbarNotificationManager.createLabelNotifications(this)
                            // closeDetail is false, so an open detail is kept and repopulated
                            // rather than closed.
                            requeryCursor(true, false, null, false)
                        }
                        else -> {}
                    }
                }
            },
        )

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        AdCreator.init(this)
        var mainView: View = LayoutInflater.from(this).inflate(R.layout.main_layout, null)
        val fm = supportFragmentManager
        // The view is wrapped with the ad container only when the fragment manager holds no
        // fragment with the labels id.
        if (fm.findFragmentById(R.id.labels) == null) {
            mainView = AdWrapper.wrapView(mainView, this)
        }
        setContentView(mainView)

        setContentView(mainView)

        // These casts are non-nullable, so a layout without either fragment makes onCreate throw.
        detailFragment = fm.findFragmentById(R.id.detail_fragment) as ItemDetailSlideFragment
        mainPagerFragment = fm.findFragmentById(R.id.main_pager_fragment) as MainPagerFragment

        setSupportActionBar(findViewById<Toolbar>(com.talbeTro.R.id.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            // The menu icon is shown only when the use_slide_menu resource is true; pressing it
            // opens the drawer in onOptionsItemSelected.
            if (resources.getBoolean(R.bool.use_slide_menu)) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeAsUpIndicator(com.talbeTro.R.drawable.zzz_menu_black)
            }
            actionBar.setBackgroundDrawable(resources.getDrawable(R.drawable.zzz_tablet_toolbar_background))
        }
        // The detail starts hidden and is revealed only by showDetail.
        fm.beginTransaction().hide(detailFragment).commit()
    }

    override fun onResume() {
        super.onResume()

        nightMode = nightModeManager.setLocal(this, oldValue = nightMode)

        if (HowToDialogFragment.isDialogToShow(activity)) {
            HowToDialogFragment.showDialog(activity)
        }

        // remove temporary files present in cache folder
        FileUtils.deleteTempFiles(activity)

        // -1 means no version has been saved yet.
        if (ChangeLogDialog.getCurrentVersion(this) == -1) {
            // first launch of application, no dialog to show but must ensure that version is saved
            ChangeLogDialog.saveVersion(this)
        } else {
            ChangeLogDialog.showDialogIfVersionChanged(this)
        }

        val androidVersionChanged = ChangeLogDialog.isAndroidVersionChanged(this)
        // Saved after the check, so the cache is discarded once per Android version change.
        ChangeLogDialog.saveAndroidVersion(this)
        labelListViewModel.reloadApps(androidVersionChanged)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val drawerLayout = findViewById<DrawerLayout>(com.talbeTro.R.id.drawer_layout)
            drawerLayout.openDrawer(Gravity.START) // START left, END right
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun requeryCursor(
        requeryOriginal: Boolean,
        onlyDataChanged: Boolean,
        sortState: SortState?,
        closeDetail: Boolean,
    ) {
        // The pager is always requeried first, whatever closeDetail is.
        mainPagerFragment.requeryCursor(requeryOriginal, onlyDataChanged, sortState)
        if (closeDetail) {
            if (detailFragment.isVisible) {
                detailFragment.closeFragment()
            }
        } else {
            // With closeDetail false the detail is repopulated even when it is hidden.
            reloadDataOnDetailFragment()
        }
    }

    private fun reloadDataOnDetailFragment() {
        detailFragment.populateView(this, false, false)
    }

    override fun addAdWrapper(adGenericWrapper: AdGenericWrapper) {
        this.adGenericWrapper = adGenericWrapper
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy. Anything it throws is printed rather than
        // propagated.
        try {
            adGenericWrapper?.destroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    fun showDetail(
        tableName: Short,
        itemId: Long,
    ) {
        // The show transaction is added only while the detail is hidden, so showing it again adds
        // no second back stack entry; popping that entry reverses the show and hides the detail.
        if (!detailFragment.isVisible) {
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .addToBackStack("showDetail")
                .show(detailFragment)
                .commit()
        }
        detailFragment.showSlideMenu(this, tableName, itemId)
        // The drawer stays locked closed while a detail is shown; onDestroyActionMode unlocks it.
        findViewById<DrawerLayout>(com.talbeTro.R.id.drawer_layout)?.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
        )
    }

    fun onDestroyActionMode() {
        // Clears the list selection and unlocks the drawer that showDetail locked.
        mainPagerFragment.deselectItemInList()
        findViewById<DrawerLayout>(com.talbeTro.R.id.drawer_layout)?.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_UNLOCKED,
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LabelListShortcutsFragment.NEW_SHORTCUT &&
            resultCode == Activity.RESULT_OK
        ) {
            // data!! throws if the result carries no Intent; runBlocking holds the main thread
            // until the insert finishes, so the requery below already sees the new shortcut.
            runBlocking { dbHelper.insertShortcut(data!!) }
            mainPagerFragment.requeryCursor(true, false, null)
        } else if (AbcContextMenuManager.onActivityResult(activity, requestCode, resultCode, data)) {
            mainPagerFragment.requeryCursor(true, true, null)
        }
    }
}

/*
 * Settings screen that inflates its preferences from an XML resource and attaches a side effect to
 * each one. onCreate looks up preferences by key, sets the notification summary from the database,
 * and attaches two kinds of listener: click listeners that open dialogs through fragmentManager,
 * and change listeners that apply a new value right away (night mode, locale, toolbar
 * notifications). Widget and shortcut checkboxes switch the matching component on or off in the
 * package manager. SharedPreferences, the database helper and the night mode manager come from
 * Koin and are resolved lazily. Every lookup uses !!, so each key used here must exist in the XML.
 */
package com.talbeTro.lite.preferences

import android.content.ComponentName
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.talbeTro.lite.FolderOrganizerApplication
import com.talbeTro.lite.R
import com.talbeTro.lite.appwidget.fullScreen.FullScreenWidgetProvider
import com.talbeTro.lite.appwidget.item.ItemWidgetProvider
import com.talbeTro.lite.appwidget.label.LabelWidgetProvider
import com.talbeTro.lite.appwidget.large.LargeWidgetProvider
import com.talbeTro.lite.appwidget.medium.MediumWidgetProvider
import com.talbeTro.lite.appwidget.skin.SkinLoader
import com.talbeTro.lite.appwidget.small.SmallWidgetProvider
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.dialogs.SimpleDialogOneShoot
import com.talbeTro.lite.notification.ToolbarNotificationManager
import com.talbeTro.lite.shortcut.FolderSkinUtils
import com.talbeTro.lite.shortcut.ItemShortcutCreator
import com.talbeTro.lite.shortcut.ShortcutCreator
import com.talbeTro.lite.sort.SortDialog
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

/**
 * Also acts as its own callback for nested PreferenceScreens, so sub-screens are shown inside this
 * fragment.
 */
class PreferencesFromXml : PreferenceFragmentCompat(),
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    /**
     * by inject() resolves the instance from Koin on first access, not at construction.
     */
    private val prefs: SharedPreferences by inject()
    private val dbHelper: DatabaseHelperBasic by inject()
    private val nightModeManager: NightModeManager by inject()

    /**
     * A non-null rootKey roots the inflated hierarchy at that nested screen instead of the top
     * level.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    /**
     * Returning this fragment routes nested-screen clicks to onPreferenceStartScreen below.
     */
    override fun getCallbackFragment(): Fragment {return this}

    /**
     * Swaps the clicked sub-screen into the same fragment, with no new fragment transaction.
     * Returning true marks the event handled, so no default navigation follows.
     */
    override fun onPreferenceStartScreen(
        preferenceFragment: PreferenceFragmentCompat?,
        prefScreen: PreferenceScreen
    ): Boolean {
        preferenceFragment?.setPreferenceScreen(prefScreen)
        return true
    }

    /**
     * runBlocking holds the calling thread until the database read and summary building finish.
     * Label names are joined with ", ", so labels Work and Home give "Work, Home".
     */
    private fun getNotificationSummary(): String {

        return runBlocking {
            val selectedLabels = dbHelper.getNotificationLabelsArray()

            ChooseNotificationLabelDialog.createSummary(
                requireContext(),
                selectedLabels
                    .joinToString(transform = { it.label }, separator = ", ")
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // PreferenceFragmentCompat inflates the hierarchy during super.onCreate through
        // onCreatePreferences. Every findPreference below depends on that, and its !! would throw
        // if run earlier.
        super.onCreate(savedInstanceState)

        val notificationPreference =
            findPreference<Preference>(NOTIFICATION_NAME)!!

        // The summary is computed once here, when the fragment is created.
        notificationPreference.summary = getNotificationSummary()

        notificationPreference.setOnPreferenceClickListener {
            // The dialog is given this fragment, and the fragment's manager shows it under a fixed
            // tag.
            ChooseNotificationLabelDialog.create(this@PreferencesFromXml)
                .show(fragmentManager!!, "ChooseNotificationLabelDialog")
            true
        }

        initSkinPrefs()

        initWidgets()

        initItemsInIconPrefs()

        initDefaultSortPrefs()

        initToolbarSkin()

        // Forces the preference enabled, whatever enabled state the XML gives it.
        findPreference<Preference>("use_5_columns_shortcuts")!!.apply {
            isEnabled = true
        }

        findPreference<Preference>("useBlackTheme")!!.apply {
            // newValue is cast to Boolean, so a non-Boolean value would throw. The value becomes
            // the stored default and is applied to the current activity. Returning true lets the
            // preference persist it.
            setOnPreferenceChangeListener { _, newValue ->
                val value = newValue as Boolean
                nightModeManager.setDefaultValue(value)
                nightModeManager.setLocal(requireActivity() as AppCompatActivity, value)
                true
            }
        }

        findPreference<Preference>("custom_locale")!!.apply {
            // The locale is updated from the current resources configuration and the new value as
            // a string. A warning dialog is then shown; it receives a key and prefs.
            setOnPreferenceChangeListener { _, newValue ->
                val config = resources.configuration
                val context = requireContext()
                FolderOrganizerApplication.updateLocale(
                    context,
                    config,
                    newValue.toString()
                )
                SimpleDialogOneShoot.show(
                    requireActivity(),
                    "language_theme_warning",
                    R.string.language_changed,
                    R.string.language_changed_message,
                    prefs
                )
                true
            }
        }

        findPreference<Preference>("use_quick_contact")!!.apply {
            // The new value is not used here; changing the setting only triggers the warning
            // dialog, and true lets the change be saved.
            setOnPreferenceChangeListener { _, _ ->
                SimpleDialogOneShoot.show(
                    requireActivity(),
                    "quick_contact_warning",
                    R.string.quick_contact_changed,
                    R.string.quick_contact_changed_message,
                    prefs
                )
                true
            }
        }

        initHomePrefs()
    }

    /**
     * Each block below follows one pattern. A CheckBoxPreference toggles its checked state before
     * its click listener runs, so isChecked already holds the new value. Checked enables the
     * listed component and unchecked disables it. The cast throws if the key belongs to a
     * preference that is not a CheckBoxPreference.
     */
    fun initWidgets() {
        findPreference<Preference>("WIDGET_4_4")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), FullScreenWidgetProvider::class.java)
            // For example, ticking WIDGET_4_4 makes isChecked true, so FullScreenWidgetProvider is
            // set to COMPONENT_ENABLED_STATE_ENABLED.
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            // Without DONT_KILL_APP, changing a component's state could kill this app while the
            // settings screen is open.
            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }

        findPreference<Preference>("WIDGET_4_3")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), LargeWidgetProvider::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }

        findPreference<Preference>("WIDGET_4_2")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), MediumWidgetProvider::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }

        findPreference<Preference>("WIDGET_4_1")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), SmallWidgetProvider::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }

        findPreference<Preference>("ITEM_WIDGET")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), ItemWidgetProvider::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }

        findPreference<Preference>("LABEL_WIDGET")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), LabelWidgetProvider::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }

        // The same toggle applies to shortcut creator components, not only to widget providers.
        findPreference<Preference>("ITEM_SHORTCUT")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), ItemShortcutCreator::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }

        findPreference<Preference>("LABEL_SHORTCUT")!!.setOnPreferenceClickListener {
            val name = ComponentName(requireActivity(), ShortcutCreator::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }
    }

    /**
     * Builds the same click listener as the blocks in initWidgets, for any component class T. The
     * function is inline with a reified T, which makes T::class.java available at runtime for the
     * ComponentName.
     */
    private inline fun <reified T> creaWidgetPreferenceListener(): Preference.OnPreferenceClickListener {
        return Preference.OnPreferenceClickListener {
            val context = requireActivity()
            val name = ComponentName(context, T::class.java)
            val componentState = when ((it as CheckBoxPreference).isChecked) {
                true -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                false -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            }

            requireActivity().packageManager.setComponentEnabledSetting(
                name,
                componentState,
                PackageManager.DONT_KILL_APP
            )
            true
        }
    }

    /**
     * The summary is filled before the click listener is attached, so the current theme shows as
     * soon as the screen appears.
     */
    private fun initHomePrefs() {
        updateHomePrefsSummary()

        findPreference<Preference>("defaultHomeTheme")!!.setOnPreferenceClickListener {
            val theme = SkinLoader.getCurrentHomeTheme(prefs)
            // The current home theme is read from prefs and handed to the dialog together with
            // this fragment and 121.
            ChooseHomeThemeDialog
                .create(theme, this@PreferencesFromXml, 121)
                .show(fragmentManager!!, "ChooseHomeThemeDialog")
            true
        }
    }

    /**
     * Shows the raw stored theme string as the summary. When the key has never been written it
     * falls back to "IceCream". The function is public and can be called again to refresh the
     * summary.
     */
    fun updateHomePrefsSummary() {
        val text = prefs.getString("defaultHomeTheme", "IceCream")
        findPreference<Preference>("defaultHomeTheme")!!.summary = text
    }

    private fun initToolbarSkin() {
        // newValue == true treats null or any non-Boolean as false. True builds the label
        // notifications and false removes them all.
        findPreference<Preference>("use_notification_toolbar")!!.setOnPreferenceChangeListener { _, newValue ->
            val shouldNotCancel = newValue == true
            if (shouldNotCancel)
                ToolbarNotificationManager.createLabelNotifications(
                    requireActivity(),
                    false,
                    null,
                    null,
                    null
                )
            else
                ToolbarNotificationManager.removeAllLabelNotification(
                    requireActivity()
                )
            true
        }

        findPreference<Preference>("show_icon_in_notification_toolbar")!!
            .setOnPreferenceChangeListener { _, newValue ->
                val showIcon = newValue == true
                // Only the show-icon argument is set here; the other optional arguments are passed
                // as null.
                ToolbarNotificationManager.createLabelNotifications(
                    requireActivity(),
                    false,
                    null,
                    showIcon,
                    null
                )
                true
            }

        findPreference<Preference>("invertedColors")!!.setOnPreferenceChangeListener { _, newValue ->
            val invertedColors = newValue == true
            // Only the inverted-colors argument is set; the other optional arguments are null.
            ToolbarNotificationManager.createLabelNotifications(
                requireActivity(),
                false,
                null,
                null,
                invertedColors
            )
            true
        }

        // Returning false rejects the change, so the previously stored value stays. A null value
        // is rejected at once.
        findPreference<Preference>("maxNotificationItems")!!.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == null) return@setOnPreferenceChangeListener false

            return@setOnPreferenceChangeListener try {
                // Traced cases: "5" parses, passes the limit and rebuilds notifications with 5
                // items. "25" exceeds 20, shows a toast and is rejected. "abc" throws
                // NumberFormatException and is rejected without a message. Zero and negative
                // numbers pass this check.
                val numItems = newValue.toString().toInt()
                if (numItems > 20) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.too_many_items_in_notification_error,
                        Toast.LENGTH_LONG
                    ).show()
                    false
                } else {
                    ToolbarNotificationManager.createLabelNotifications(
                        requireActivity(),
                        false,
                        numItems,
                        null,
                        null
                    )

                    true
                }
            } catch (e: NumberFormatException) {
                false
            }
        }
    }

    private fun initSkinPrefs() {
        findPreference<Preference>("folderSkin")!!.setOnPreferenceClickListener {
            // The current folder colors are read from prefs and passed into the dialog.
            val skin = FolderSkinUtils.readColors(prefs)

            FolderSkinDialogCreator
                .create(skin)
                .show(fragmentManager!!, "FolderSkinDialogCreator")
            true
        }
    }

    private fun initItemsInIconPrefs() {
        findPreference<Preference>("itemsInIconSkin")!!.setOnPreferenceClickListener {
            ItemsInIconSkinDialogCreator()
                .show(fragmentManager!!, "ItemsInIconSkinDialogCreator")
            true
        }
    }

    private fun initDefaultSortPrefs() {
        // Opens the sort dialog under a fixed tag; the preference's value is not read here.
        findPreference<Preference>("defaultSortOrder")!!.setOnPreferenceClickListener {
            SortDialog().show(fragmentManager!!, "SortDialog")
            true
        }
    }

    companion object {
        /**
         * Key of the notification-label preference looked up in onCreate.
         */
        const val NOTIFICATION_NAME = "notification"
    }
}

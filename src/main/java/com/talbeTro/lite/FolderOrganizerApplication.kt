/*
 * Sets up process-wide state when the app starts: crash reporting, a default night mode, the
 * screen density, an optional user-chosen locale, and a Koin dependency graph built around one
 * FoDatabase. After Koin starts, onCreate takes the DatabaseHelperBasic singleton from the graph
 * and stores it in a static field, so code without injection can reach it. It then registers a
 * receiver for package install, removal and replacement broadcasts. The companion keeps the chosen
 * locale: updateLocale sets it, and onConfigurationChanged applies it again so a system
 * configuration change does not undo the language.
 */
package com.talbeTro.lite

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager

import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.FoDatabase
import com.talbeTro.lite.db.importExport.DbImportExport
import com.talbeTro.lite.db.queryHelper.AbcQueryHelper
import com.talbeTro.lite.db.queryHelper.ApplicationQueryExecutor
import com.talbeTro.lite.db.queryHelper.BookmarksQueryExecutor
import com.talbeTro.lite.db.queryHelper.ContactQueryExecutor
import com.talbeTro.lite.db.queryHelper.DirectCallQueryExecutor
import com.talbeTro.lite.db.queryHelper.LabelQueryExecutor
import com.talbeTro.lite.db.queryHelper.ShortcutQueryExecutor
import com.talbeTro.lite.preferences.NightModeManager
import com.talbeTro.lite.shortcut.LabelConfigManager
import com.talbeTro.lite.sort.SortStateManager
import com.talbeTro.lite.updatereceiver.AbcApplicationChangeReceiver
import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import java.util.Locale

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.startKoin
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.module.module

class FolderOrganizerApplication : Application() {

    /**
     * Returns "default" when the preference was never set, which means the system language is
     * followed.
     */
    private fun getLanguageFromPreferences(): String = PreferenceManager.getDefaultSharedPreferences(this)
            .getString("custom_locale", "default")!!

    private fun initLanguage() {
        val language = getLanguageFromPreferences()
        // A stored value such as "de" on a device already showing German changes nothing. A value
        // with a country, such as "pt_BR", never equals the two-letter language, so updateLocale
        // runs on every start.
        if ("default" != language) {
            val context = baseContext
            val resources = context.resources
            val configuration = resources.configuration
            val locale: Locale = configuration.locale
            if (locale.language != language) {
                updateLocale(context, configuration, language)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // locale stays null until updateLocale picks a non-default language, so with the system
        // language the new configuration passes through unchanged.
        val loc = locale
        if (loc != null) {
            newConfig.locale = loc
            Locale.setDefault(loc)
            val context = baseContext
            val resources = context.resources
            resources.updateConfiguration(newConfig, context.resources.displayMetrics)
        }
    }

    override fun onCreate() {
        Fabric.with(this, Crashlytics())
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val nightModeManager = NightModeManager(this, sharedPreferences)
        nightModeManager.setDefaultValue()

        super.onCreate()
        Fabric.with(this, Crashlytics())
        // density keeps its 1.5f starting value if resources or display metrics are unavailable.
        if (resources != null) {
            if (getResources().getDisplayMetrics() != null) {
                density = getResources().getDisplayMetrics().density
            }
        }

        initLanguage()

        // The database is created once here and passed into createModule, so every DAO and
        // executor in the graph shares this one instance.
        startKoin(this, listOf(FolderOrganizerApplication.createModule(sharedPreferences, nightModeManager, FoDatabase.create(this))))

        // Resolves the unnamed DatabaseHelperBasic definition from the registry with no
        // parameters. dbHelper is lateinit, so reading it before this line throws.
        dbHelper = getKoin().instanceRegistry.resolve<DatabaseHelperBasic>(
                InstanceRequest("", DatabaseHelperBasic::class, null, emptyParameterDefinition()))


        val appChanges = IntentFilter()
        appChanges.addAction(Intent.ACTION_PACKAGE_ADDED)
        appChanges.addAction(Intent.ACTION_PACKAGE_REMOVED)
        appChanges.addAction(Intent.ACTION_PACKAGE_REPLACED)
        // Package broadcasts carry a package: URI, so the filter matches them only with this data
        // scheme.
        appChanges.addDataScheme("package")
        registerReceiver(AbcApplicationChangeReceiver(), appChanges)

    }

    companion object {
        /**
         * Holds the last locale chosen by updateLocale; null means none has been applied.
         */
        private var locale: Locale? = null
        /**
         * The JvmName keeps the property getter from clashing with the explicit getDbHelper()
         * function on the JVM.
         */
        @get:JvmName("dbHelper")
        lateinit var dbHelper: DatabaseHelperBasic
            private set
        @get:JvmName("density")
        var density = 1.5f
            private set

        @JvmStatic
        fun updateLocale(context: Context, config: Configuration, lang: String?) {
            // For null or "default", config is left as it is, but updateConfiguration below still
            // runs.
            if ("default" == lang || lang == null) {
                // Do nothing.
            } else if (lang.length == 2) {
                locale = Locale(lang)
                Locale.setDefault(locale)
                config.locale = locale
            } else {
                // Language and country code, e.g. "pt_BR"
                val language = lang.substring(0, 2)
                // Expects the "ll_CC" form: characters 0–1 are the language and 3–4 the country,
                // so "pt_BR" becomes Locale("pt", "BR"). A value not two characters long must have
                // at least five characters, or substring throws.
                val country = lang.substring(3, 5)
                locale = Locale(language, country)
                Locale.setDefault(locale)
                config.locale = locale
            }


            val resources = context.resources
            resources.updateConfiguration(config, resources.displayMetrics)
        }


        @JvmStatic
        fun isHoneycombTablet(context: Context): Boolean {
            val resources = context.resources
            // The bit test passes only for the xlarge size class (4). Large (3) gives 3 and 4 = 0,
            // so it is false.
            return resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_XLARGE == Configuration.SCREENLAYOUT_SIZE_XLARGE
        }


        @JvmStatic
        fun getDbHelper(): DatabaseHelperBasic {
            return dbHelper
        }

        @JvmStatic
        fun getDensity(): Float {
            return density;
        }

        @JvmStatic
        fun bookmarksAvailable(): Boolean {
            // True only on API levels below 23.
            return Build.VERSION.SDK_INT < 23
        }

        /**
         * prefs, foDatabase and nightModeManager are already-built objects wrapped as singletons.
         * Every other single yields one shared instance, and the factory yields a new one per
         * request.
         */
        fun createModule(prefs: SharedPreferences, nightModeManager: NightModeManager, foDatabase: FoDatabase): (KoinContext) -> ModuleDefinition {
            return module {

                single { prefs }

                single { foDatabase }

                single {
                    // Each get() is resolved by the type of the constructor parameter in that
                    // position, from definitions in this same module.
                    DatabaseHelperBasic(get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get())
                }

                single { SortStateManager(get()) }

                single { nightModeManager }

                single {
                    ApplicationQueryExecutor(get())
                }

                single { BookmarksQueryExecutor(get(), get(), get()) }

                // Passes the captured prefs directly instead of resolving them; it is the same
                // object registered above.
                single { ContactQueryExecutor(prefs, get(), get()) }

                // The three DirectCallQueryExecutor definitions share one type, so each is named
                // by its item type's string form. AbcQueryHelper asks for them by those same
                // names, in email, number, SMS order.
                single(ItemTypeConstants.CONTACT_EMAIL.toString()) { DirectCallQueryExecutor(ItemTypeConstants.CONTACT_EMAIL, get(), get()) }

                single(ItemTypeConstants.CONTACT_NUMBER.toString()) { DirectCallQueryExecutor(ItemTypeConstants.CONTACT_NUMBER, get(), get()) }
                single(ItemTypeConstants.CONTACT_SMS.toString()) { DirectCallQueryExecutor(ItemTypeConstants.CONTACT_SMS, get(), get()) }

                single { LabelQueryExecutor(get()) }

                single { ShortcutQueryExecutor(get()) }

                // DAO singletons are all obtained from the single FoDatabase registered above.
                single { get<FoDatabase>().appDao() }

                single { get<FoDatabase>().appLabelDao() }

                single { get<FoDatabase>().labelDao() }

                single { get<FoDatabase>().bookmarkDao() }

                single { get<FoDatabase>().shortcutDao() }

                single {
                    AbcQueryHelper(get(),
                            get(),
                            get(),
                            get(),
                            get(ItemTypeConstants.CONTACT_EMAIL.toString()),
                            get(ItemTypeConstants.CONTACT_NUMBER.toString()),
                            get(ItemTypeConstants.CONTACT_SMS.toString()),
                            get(),
                            get(),
                            get())
                }

                single {
                    DbImportExport(get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get())
                }

                single { ApplicationInfoManager(get(), get()) }

                single { LabelConfigManager(get()) }

                // Unlike the singles, factory gives every request a fresh LabelListViewModel.
                factory { LabelListViewModel(get()) }
            }
        }
    }

}

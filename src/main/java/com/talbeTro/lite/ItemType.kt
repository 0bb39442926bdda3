/*
 * Gives each kind of item (app, bookmark, contact, label, direct number, SMS, email, shortcut) its
 * own context-menu entries, its way of opening from an activity, and an intent that other code can
 * launch later. Each constant overrides some of createFirstMenuItem, createMenu, open and
 * createIntent, and falls back to the defaults at the bottom for the rest. Stored items resolve to
 * a constant by ordinal through getType, so the order of the constants is part of how a stored
 * type number is read. The companion's launchShortcut decodes a stored intent URI, adjusts it and
 * starts it, counting the launch in a background coroutine.
 */
package com.talbeTro.lite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.widget.Toast

import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.CHANGE_ICON
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.CHANGE_LAYOUT
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.DELETE
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.DELETE_SHORTCUT
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.EDIT
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.GO_TO_MARKET
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.LABEL_ORDER
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.LAUNCH
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.RENAME
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.SHARE
import com.talbeTro.lite.contextMenuAbc.AbcContextMenuManager.UNINSTALL
import com.talbeTro.lite.contextMenuAbc.MenuBuilder
import com.talbeTro.lite.db.AbcAppItem
import com.talbeTro.lite.db.AbcBookmarkItem
import com.talbeTro.lite.db.AbcContactDirectItem
import com.talbeTro.lite.db.AbcShorcutItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.DatabaseHelperBasic
import com.talbeTro.lite.db.queryHelper.ContactQueryExecutor
import com.talbeTro.lite.shortcut.LaunchAppActivity
import com.talbeTro.lite.shortcut.LaunchDirectCallActivity
import com.talbeTro.lite.shortcut.LaunchShortcutActivity
import com.talbeTro.lite.shortcut.ShortcutCreator
import com.crashlytics.android.Crashlytics

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * canRename and canChangeIcon are set positionally in each constant's constructor call.
 * Reordering, inserting or removing constants shifts the ordinals that getType depends on.
 */
enum class ItemType(
        val canRename: Boolean,
        val canChangeIcon: Boolean) {

    /**
     * Ordinal 0, and also dialog position 0 in fromDialog.
     */
    Application(true, true) {
        // Entries are added in this order, so the launch entry comes third, after change icon and
        // rename.
        override fun createMenu(menu: MenuBuilder, id: Long) {
            menu.add(CHANGE_ICON,  R.string.change_icon, com.talbeTro.R.drawable.z_icon, R.string.change_icon_short)
            menu.add(RENAME, R.string.rename, com.talbeTro.R.drawable.z_rename, R.string.rename)
            addLaunchMenuItem(menu)
            menu.add(UNINSTALL, R.string.uninstall, com.talbeTro.R.drawable.z_delete, R.string.uninstall)
            menu.add(GO_TO_MARKET, R.string.go_to_market, com.talbeTro.R.drawable.z_market, R.string.go_to_market)
        }

        // The cast on the next line sits outside the try, so an item that is not an AbcAppItem
        // throws ClassCastException to the caller instead of showing the toast.
        override fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
            val packageName = (c as AbcAppItem).packageName
            // The try also covers the !! on packageName, so a null there shows the error toast
            // instead of crashing.
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // The item's name is used as the activity class inside packageName, so the
                // component is started directly rather than through createIntent.
                intent.setClassName(packageName!!, c.name)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                // The launch count and analytics run in a GlobalScope coroutine after
                // startActivity has returned. An exception thrown inside it is not caught by the
                // surrounding try.
                GlobalScope.launch  {
                    FolderOrganizerApplication.dbHelper.addLaunch(packageName, c.name)
                    FoAnalytics.logOpen(activity, Application, source)
                }
            } catch (th: Throwable) {
                Toast.makeText(activity, R.string.error_while_launching_activity, Toast.LENGTH_SHORT).show()
            }
            // Returns true even when the launch failed and the toast was shown.
            return true
        }

        // Targets this app's LaunchAppActivity and passes the package and name as PACKAGE and NAME
        // extras, instead of naming the target app's component. source is not used.
        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setClassName(activity, LaunchAppActivity::class.java.name)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val abcAppItem = c as AbcAppItem
            intent.putExtra("PACKAGE", abcAppItem.packageName)
            intent.putExtra("NAME", abcAppItem.name)
            return intent
        }

    },
    Bookmark(false, true) {
        override fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
            // Reuses createIntent, but unlike most types no NEW_TASK flag is added, so the view
            // activity starts from the calling activity.
            activity.startActivity(createIntent(activity, c, source))
            FoAnalytics.logOpen(activity, Bookmark, source)
            return true
        }

        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            val bookmark = c as AbcBookmarkItem
            // A plain ACTION_VIEW on the stored URL, so whichever installed app handles that URI
            // opens it.
            return Intent(Intent.ACTION_VIEW, Uri.parse(bookmark.bookmarkUrl))
        }

        override fun createMenu(menu: MenuBuilder, id: Long) {
            addLaunchMenuItem(menu)
            menu.add(CHANGE_ICON,  R.string.change_icon, com.talbeTro.R.drawable.z_icon, R.string.change_icon_short)
        }
    },
    Contact(false, false) {
        override fun createMenu(menu: MenuBuilder, id: Long) {
            addLaunchMenuItem(menu)
        }

        override fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
            // open passes the tap rect and false to createContactIntent, while createIntent passes
            // null and true.
            val intent = ContactQueryExecutor.createContactIntent(activity, c.id, rect, false)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            FoAnalytics.logOpen(activity, Contact, source)
            // Whether the caller may close depends on ContactQueryExecutor.isCloseActivityOnLaunch
            // rather than always being true.
            return ContactQueryExecutor.isCloseActivityOnLaunch(activity)
        }

        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            return ContactQueryExecutor.createContactIntent(activity, c.id, null, true)
        }
    },
    /**
     * Label has no open override, so opening one here goes to the base open, which starts nothing.
     */
    Label(true, true) {
        override fun createMenu(menu: MenuBuilder, id: Long) {
            menu.add(EDIT,  R.string.edit, com.talbeTro.R.drawable.z_rename, R.string.edit)
            menu.add(CHANGE_ICON,  R.string.change_icon, com.talbeTro.R.drawable.z_icon, R.string.change_icon_short)
            menu.add(LABEL_ORDER,  R.string.sort_label, com.talbeTro.R.drawable.z_sort_incr, R.string.sort_label_short)
            menu.add(CHANGE_LAYOUT,  R.string.layout, com.talbeTro.R.drawable.z_layout, R.string.layout)
            menu.add(DELETE,  R.string.delete, com.talbeTro.R.drawable.z_delete, R.string.delete)
        }

        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            // Builds the intent through ShortcutCreator, passing the label's id and the source.
            return ShortcutCreator.createOpenLabelIntent(activity, c.id, source)
        }
    },
    ContactNumber(false, false) {
        override fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
            val intent = Intent(activity, LaunchDirectCallActivity::class.java)
            // Uri.encode escapes the number before the tel: scheme is prefixed, for example "555
            // 1234" becomes "tel:555%201234". The intent targets LaunchDirectCallActivity in this
            // app, not a dialer.
            intent.data = Uri.parse("tel:" + Uri.encode((c as AbcContactDirectItem).numberOrEmail))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            FoAnalytics.logOpen(activity, ContactNumber, source)
            return true
        }

        // Builds the same intent as open, but without starting it or logging analytics.
        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            val intent = Intent(activity, LaunchDirectCallActivity::class.java)
            intent.data = Uri.parse("tel:" + Uri.encode((c as AbcContactDirectItem).numberOrEmail))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        // Replaces the default SHARE entry with LAUNCH. createMenu is not overridden, so the rest
        // of the menu stays empty.
        override fun createFirstMenuItem(menu: MenuBuilder, id: Long) {
            addLaunchMenuItem(menu)
        }
    },
    ContactSms(false, false) {
        override fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
            activity.startActivity(creaSmsIntent((c as AbcContactDirectItem).numberOrEmail))
            FoAnalytics.logOpen(activity, ContactSms, source)
            return true
        }

        // Shared by open and createIntent. It uses ACTION_SENDTO with an smsto: URI, so only
        // messaging apps match.
        private fun creaSmsIntent(number: String?): Intent {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("smsto:" + Uri.encode(number))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            return creaSmsIntent((c as AbcContactDirectItem).numberOrEmail)
        }

        override fun createFirstMenuItem(menu: MenuBuilder, id: Long) {
            addLaunchMenuItem(menu)
        }
    },
    ContactEmail(false, false) {
        override fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
            val numberOrEmail = (c as AbcContactDirectItem).numberOrEmail
            // Only open wraps the intent in a chooser. createIntent returns the bare ACTION_SEND
            // intent.
            activity.startActivity(Intent.createChooser(createIntent(numberOrEmail), "Send mail..."))
            FoAnalytics.logOpen(activity, ContactEmail, source)
            return true
        }

        // The call inside passes one String?, so Kotlin resolves it to the private overload below,
        // not to this method.
        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            return createIntent((c as AbcContactDirectItem).numberOrEmail)
        }

        private fun createIntent(email: String?): Intent? {
            val emailIntent = Intent(android.content.Intent.ACTION_SEND)
            // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
            // one-element array.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(email))
            emailIntent.type = "text/plain"
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return emailIntent
        }

        override fun createFirstMenuItem(menu: MenuBuilder, id: Long) {
            addLaunchMenuItem(menu)
        }
    },
    Shortcut(true, true) {

        override fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
            // Delegates to the companion launchShortcut with the application-wide dbHelper and
            // passes its result through as the close decision.
            val launch = launchShortcut(activity, FolderOrganizerApplication.dbHelper, c.id, (c as AbcShorcutItem).uri, rect)
            FoAnalytics.logOpen(activity, Shortcut, source)
            return launch
        }

        // Routes through this app's LaunchShortcutActivity, which receives the row id as
        // SHORTCUT_ID and the stored intent URI as INTENT_URI.
        override fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setClassName(activity, LaunchShortcutActivity::class.java.name)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("SHORTCUT_ID", c.id)
            intent.putExtra("INTENT_URI", (c as AbcShorcutItem).uri)
            return intent
        }

        override fun createMenu(menu: MenuBuilder, id: Long) {
            menu.add(RENAME,  R.string.rename, com.talbeTro.R.drawable.z_rename, R.string.rename)
            menu.add(CHANGE_ICON,  R.string.change_icon, com.talbeTro.R.drawable.z_icon, R.string.change_icon_short)
            menu.add(DELETE_SHORTCUT,  R.string.delete, com.talbeTro.R.drawable.z_delete, R.string.delete)
        }

        override fun createFirstMenuItem(menu: MenuBuilder, id: Long) {
            addLaunchMenuItem(menu)
        }
    };

    /**
     * SHARE is the default first entry. Application, Bookmark, Contact and Label keep it, while
     * ContactNumber, ContactSms, ContactEmail and Shortcut replace it with LAUNCH.
     */
    open fun createFirstMenuItem(menu: MenuBuilder, id: Long) {
        menu.add(SHARE,  R.string.share, R.drawable.z_share, R.string.share)
    }

    protected fun addLaunchMenuItem(menu: MenuBuilder) {
        menu.add(LAUNCH,  R.string.open, com.talbeTro.R.drawable.z_launch, R.string.open)
    }

    /**
     * Every constant overrides this, so none of them returns this null default.
     */
    open fun createIntent(activity: Context, c: BaseItem, source: String): Intent? {
        return null
    }

    /**
     * ContactNumber, ContactSms and ContactEmail keep this empty default, so their menus contain
     * only the first item.
     */
    open fun createMenu(menu: MenuBuilder, id: Long) {

    }

    /**
     * @return true if the launched activity can close
     */
    open fun open(activity: Activity, c: BaseItem, rect: Rect?, source: String): Boolean {
        // Only Label falls back to this default, so opening a label through this method launches
        // nothing and reports true.
        return true
    }

    companion object {
        /**
         * Indexes values() by the stored short. For example, 7 gives Shortcut, and any value
         * outside 0 to 7 throws ArrayIndexOutOfBoundsException.
         */
        fun getType(item: BaseItem): ItemType {
            return values()[item.type.toInt()]
        }

        /**
         * Same lookup for a raw short that is not wrapped in an item.
         */
        fun getType(s: Short): ItemType {
            return values()[s.toInt()]
        }

        fun launchShortcut(activity: Activity, dbHelper: DatabaseHelperBasic, id: Long, intentUri: String, rect: Rect?): Boolean {
            try {
                // Parses the stored URI form back into an Intent. A malformed string throws, and
                // the outer catch handles it.
                var intent = Intent.getIntent(intentUri)
                // Computed from the parsed action before any rewrite. It is false only for
                // QUICK_CONTACT, which tells the caller to keep its activity open.
                val res = intent.action != "com.android.contacts.action.QUICK_CONTACT"
                // CALL intents are rebuilt for LaunchDirectCallActivity carrying only the data
                // URI, so the parsed intent's extras and other fields are dropped.
                if (intent.action == "android.intent.action.CALL") {
                    val data = intent.data
                    intent = Intent(activity, LaunchDirectCallActivity::class.java)
                    intent.data = data
                }
                if (intentUri.startsWith("file://")) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                            m.invoke(null)
                        } catch (e: Exception) {
                            Crashlytics.logException(e)
                        }
                    }
                }

                // Receives the calling activity's own intent along with the target intent and the
                // tap rect.
                ContactQueryExecutor.populateIntent(activity.intent, intent, rect)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The launch is counted asynchronously before startActivity runs, so a start that
                // then fails is still counted.
                GlobalScope.launch { dbHelper.addShortcutLaunch(id) }
                activity.startActivity(intent)
                return res
            } catch (th: Throwable) {
                // Any failure, including parsing, is logged, printed and shown as a toast. The
                // method then falls through to return true.
                Crashlytics.logException(th)
                Toast.makeText(activity, R.string.error_while_launching_shortcut, Toast.LENGTH_SHORT).show()
                th.printStackTrace()
            }
            return true
        }

        /**
         * Dialog positions match ordinals only up to 2. Label is left out of the list, so position
         * 3 gives ContactNumber (ordinal 4), and every position outside 0 to 6, including
         * negatives, gives Label.
         */
        fun fromDialog(pos: Int): ItemType {
            when (pos) {
                0 -> return Application
                1 -> return Bookmark
                2 -> return Contact
                3 -> return ContactNumber
                4 -> return ContactSms
                5 -> return ContactEmail
                6 -> return Shortcut
            }
            return Label
        }
    }
}

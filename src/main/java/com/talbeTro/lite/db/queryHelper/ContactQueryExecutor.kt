/*
 * Turns rows from the Android contacts provider into AbcContactItem entries and builds intents,
 * photos and starred updates for single contacts. createCursor first checks the READ_CONTACTS
 * permission, then narrows by label ids and search text. getContactsCursor then adds the
 * phone-number and starred conditions, runs the query with CONTACT_COLUMN and hands the cursor to
 * getContacts. That method maps each row by column position. The companion members work from a
 * Context and a contact id alone, so callers can use them without an executor instance.
 */
package com.talbeTro.lite.db.queryHelper

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.ContactsContract

import androidx.core.content.ContextCompat

import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.db.AbcContactItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.getLastUse
import com.talbeTro.lite.db.importExport.ExportedAbc
import com.talbeTro.lite.shortcut.LaunchContactActivity
import com.talbeTro.lite.utils.ImageUtils

class ContactQueryExecutor(
    private val prefs: SharedPreferences,
    private val context: Context,
    override val appLabelRoomDao: AppLabelRoomDao,
) : IdBasedQueryExecutor() {
    companion object {
        /**
         * getContacts reads this projection by index (0, 1, 3, 4 and 6), so any reordering or
         * removal changes what each AbcContactItem field receives.
         */
        private val CONTACT_COLUMN = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.STARRED,
            ContactsContract.Contacts.STARRED,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.TIMES_CONTACTED,
            ContactsContract.Contacts.LAST_TIME_CONTACTED
        )

        private const val CONTACT_STARRED_FILTER =
            ContactsContract.Contacts.STARRED + "=1"
        private const val PHONE_NUMBER_FILTER =
            ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1"

        /**
         * Defaults to true, so unless the preference is set to false, only contacts with a phone
         * number are listed.
         */
        private fun showOnlyNumbers(prefs: SharedPreferences): Boolean {
            return prefs.getBoolean("show_only_number_contacts", true)
        }

        fun createContactUri(id: Long): Uri {
            return ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, id
            )
        }

        fun populateIntent(
            source: Intent,
            dest: Intent,
            rect: Rect?
        ) {
            // A non-null rect wins; otherwise the bounds already on source are carried over.
            dest.sourceBounds = rect ?: source.sourceBounds
        }

        /**
         * Returns a quick-contact launch intent only when the caller supplies bounds or forces it,
         * "use_quick_contact" is on (its default) and the contact's lookup key row is found. Every
         * other path falls through to a plain ACTION_VIEW on the contact URI.
         */
        fun createContactIntent(
            context: Context,
            id: Long,
            rect: Rect?,
            forceQuickContact: Boolean
        ): Intent {
            if (rect != null || forceQuickContact) {
                val prefs: SharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(context)
                if (prefs.getBoolean("use_quick_contact", true)) {
                    val queryProjection =
                        arrayOf<String?>(ContactsContract.Contacts.LOOKUP_KEY)
                    // The id is a Long, so building the selection by concatenation yields a
                    // numeric condition such as "_id=42".
                    val queryFilter = ContactsContract.Contacts._ID+"=" + id
                    val contactsCursor: Cursor? = context
                        .getContentResolver()
                        .query(
                            ContactsContract.Contacts.CONTENT_URI,
                            queryProjection,
                            queryFilter,
                            null,
                            null
                        )

                    if (null != contactsCursor) {
                        // use closes the cursor on every exit, including the early return from
                        // inside the block.
                        contactsCursor.use { cursor->
                            if (cursor.moveToNext()) {
                                return Intent(Intent.ACTION_MAIN).apply {
                                    setSourceBounds(rect)
                                    addCategory(Intent.CATEGORY_LAUNCHER)
                                    setClassName(
                                        context,
                                        LaunchContactActivity::class.java.getName()
                                    )
                                    putExtra("id", id)
                                    // Column 0 is LOOKUP_KEY, the only column in the projection.
                                    putExtra(
                                        "lookupkey",
                                        cursor.getString(0)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            return Intent(Intent.ACTION_VIEW, createContactUri(id))
        }

        /**
         * Returns the inverse of the preference that enables the quick-contact path in
         * createContactIntent, with the same default of true.
         */
        fun isCloseActivityOnLaunch(context: Context): Boolean {
            val prefs: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            return !prefs.getBoolean("use_quick_contact", true)
        }

        fun loadContactPhoto(context: Context, id: Long): Bitmap? {
            val contactUri: Uri = createContactUri(id)
            val input =
                ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri)

            // The stream is closed once decoding finishes, whatever the result.
            return input.use { BitmapFactory.decodeStream(it) }
        }
    }

    override suspend fun getItem(id: Long): AbcContactItem? {
        // For id 42 this queries "_id in (42)" without the starred or phone-number conditions.
        // getOrNull(0) gives null when no row matches or permission is missing.
        return getContactsCursor(false, "${ContactsContract.Contacts._ID} in ($id)", false).getOrNull(0)
    }

    override fun getItemImageSync(item: BaseItem): ByteArray? {
        val bitmap = loadContactPhoto(context, item.id)

        // No photo bitmap means no bytes; conversion only runs on a decoded bitmap.
        return bitmap?.let { ImageUtils.convertToByteArray(context, it) }
    }

    override suspend fun createCursor(
        label: Long?,
        searchString: String?,
        starred: Boolean,
        itemsNoLabels: Boolean,
    ): List<BaseItem> {
        if (!isPermissionAvailable()) return emptyList()

        val idsFilter = getIds(label, ItemTypeConstants.CONTACT, ContactsContract.Contacts._ID, itemsNoLabels)

        // A label that resolves to no ids cannot match any contact, so the provider query is
        // skipped.
        if (label != null && idsFilter.isNullOrEmpty()) return emptyList()

        return getContactsCursor(
            onlyStarred = starred,
            filter = getFilter(idsFilter, searchString, ContactsContract.Contacts.DISPLAY_NAME),
            showOnlyNumbers = showOnlyNumbers(prefs)
        )
    }

    private fun getContactsCursor(
        onlyStarred: Boolean,
        filter: String?,
        showOnlyNumbers: Boolean
    ): List<AbcContactItem> {
        // Checked again because getItem calls this directly without going through createCursor.
        if (!isPermissionAvailable()) return emptyList()
        var selection = filter

        // Conditions are joined with " and ". With a null filter and both flags true, selection
        // becomes "has_phone_number=1 and starred=1". With neither flag, a null filter stays null
        // and the provider returns all contacts.
        if (showOnlyNumbers) {
            selection = if (!selection.isNullOrEmpty())"$selection and " else ""

            selection += PHONE_NUMBER_FILTER
        }

        if (onlyStarred) {
            selection = if (!selection.isNullOrEmpty())"$selection and " else ""

            selection += CONTACT_STARRED_FILTER
        }
        val contactsCursor: Cursor? = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            CONTACT_COLUMN,
            selection,
            null,
            null
        )

        // A null cursor from the resolver becomes an empty list in getContacts.
        return getContacts(contactsCursor)
    }

    private fun isPermissionAvailable(): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CONTACTS,
        ) == PackageManager.PERMISSION_GRANTED

    private fun getContacts(contactsCursor: Cursor?): List<AbcContactItem> {
        return contactsCursor?.use { contacts ->
            buildList {
                // Each row yields one item, in the provider's default order since no sort order is
                // passed.
                while (contacts.moveToNext()) {
                    // Values come from the projection by position: 0 is the id, 1 the name (empty
                    // when null), 6 the contact count, 4 the long field and 3 the starred flag
                    // compared against 1.
                    val contact =
                        AbcContactItem(
                            contacts.getLong(0),
                            contacts.getString(1) ?: "",
                            contacts.getInt(6),
                            getLastUse(contacts),
                            contacts.getLong(4),
                            contacts.getInt(3) == 1
                        )
                    add(contact)
                }
            }
        } ?: emptyList()
    }

    /**
     * Matches the display name exactly through a bound argument and returns the first row's id.
     * Returns null when permission is missing, the cursor is null or nothing matches.
     */
    fun getContactId(contactName: String): Long? {
        if (!isPermissionAvailable()) return null
        val contactsCursor: Cursor? = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID),
            "${ContactsContract.Contacts.DISPLAY_NAME}=?",
            arrayOf(contactName),
            null
        )

        return contactsCursor?.use { contacts ->
            if (contacts.moveToNext())
                contacts.getLong(0)
            else null
        }
    }

    fun popolaContact(
        e: ExportedAbc,
        idContact: Long,
    ) {
        // In these cases e is left untouched. Past this check, e.contactName is always
        // overwritten, with null when the id has no row.
        if (!isPermissionAvailable() || idContact <= 0) return

        val contactsCursor: Cursor? = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts.DISPLAY_NAME),
            "${ContactsContract.Contacts._ID}=?",
            arrayOf(idContact.toString()),
            null
        )
        var contactName: String? = null
        contactsCursor?.use { contacts ->
            if (contacts.moveToNext()) {
                contactName = contacts.getString(0)
            }
        }

        e.contactName = contactName
    }

    /**
     * Writes STARRED as 1 or 0 on the contact URI formed by appending contactId as a path segment.
     * No selection is given, so the URI alone picks the row.
     */
    fun updateStarred(context: Context, contactId: String, isChecked: Boolean) {
        val values = ContentValues().apply { put(ContactsContract.Contacts.STARRED, if(isChecked) 1 else 0) }

        context.contentResolver.update(
            Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_URI, contactId
            ),
            values, null, null
        )
    }

}

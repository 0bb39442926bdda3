/*
 * Reads phone-number or email rows for the contact-detail item types straight from the Android
 * contacts provider's Data table and turns each cursor row into an AbcContactDirectItem. Label
 * membership is worked out first through the inherited getIds. Its SQL fragment on _id is then
 * joined with a mimetype condition that picks email rows for CONTACT_EMAIL and phone rows for any
 * other item type. createCursor and the popola methods skip the provider query when READ_CONTACTS
 * is not granted, and every cursor is closed by use. The companion holds the projection and maps
 * provider phone and email type constants to short codes.
 */
package com.talbeTro.lite.db.queryHelper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.talbeTro.lite.ItemTypeConstants
import com.talbeTro.lite.ItemTypeDrawable
import com.talbeTro.lite.db.AbcContactDirectItem
import com.talbeTro.lite.db.BaseItem
import com.talbeTro.lite.db.importExport.ExportedAbc
import kotlin.math.abs

/**
 * itemType chooses both the mimetype condition and which export field popolaDirectContact fills;
 * appLabelRoomDao supplies label ids to the inherited getIds.
 */
class DirectCallQueryExecutor(private val itemType: Short, private val context: Context, override val appLabelRoomDao: AppLabelRoomDao) : IdBasedQueryExecutor() {

    /**
     * Built once per instance: CONTACT_EMAIL selects email_v2 rows and every other item type
     * selects phone_v2 rows; the trailing space lets further conditions follow.
     */
    private val mimeTypeFilter: String =
        "mimetype='" + (if (itemType == ItemTypeConstants.CONTACT_EMAIL) "vnd.android.cursor.item/email_v2" else "vnd.android.cursor.item/phone_v2") + "' "

    /**
     * Checked anew on each read, so a grant or revocation after construction is seen by the next
     * query.
     */
    private val isPermissionAvailable: Boolean
        get() {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) ==
                    PackageManager.PERMISSION_GRANTED
        }

    override suspend fun getItem(id: Long): BaseItem? {
        // The sign of id is dropped, so -42 and 42 both build the selection _id in (42); the
        // result is null when the provider returns no matching row.
        return getContactsCursor(false, CONTACT_FILTER + abs(id) + ")").getOrNull(0)
    }

    override fun getItemImageSync(item: BaseItem): ByteArray? {
        // Throws ClassCastException for any item that is not an AbcContactDirectItem.
        return ItemTypeDrawable.getDirectContactImage(context, item as AbcContactDirectItem)
    }

    override suspend fun createCursor(label: Long?, searchString: String?, starred: Boolean, itemsNoLabels: Boolean): List<BaseItem> {
        // No provider query runs without READ_CONTACTS, and the starred view never lists contact
        // details.
        if (!isPermissionAvailable || starred) {
            return emptyList()
        }
        // With label 5 holding ids 3 and 7 this yields _id in (3,7); with no label and
        // itemsNoLabels false it is empty, which lists every row of the mimetype; when a given
        // label has no ids it is null.
        var detailsFilter: String? = getIds(label, itemType, "_id", itemsNoLabels);

        // An empty or null filter means all rows only when no label was asked for; with a label
        // set nothing is returned, so an empty label is never widened to every contact.
        if (!detailsFilter.isNullOrEmpty() || label == null) {
            return getContactsCursor(starred, detailsFilter);
        }
        return emptyList()
    }


    private fun getContactsCursor(starred: Boolean, filter: String?) : List<AbcContactDirectItem>{
        // A non-empty filter is followed by and, giving for example _id in (3,7) and
        // mimetype='...phone_v2'; a null or empty filter leaves just the mimetype condition.
        val filter = ((filter?.isNotEmpty()?.let { if (it) "$filter and " else "" }) ?: "") + mimeTypeFilter
        // Unsorted query; a null cursor from the provider falls through to an empty list.
        val list = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            CONTACT_DETAIL_COLUMN,
            filter,
            null,
            null
        )?.use {
            val result = mutableListOf<AbcContactDirectItem>()
            while (it.moveToNext()) {
                result.add(
                    AbcContactDirectItem.createItem(
                        it,
                        itemType
                    )
                )
            }
            return@use result
        }
        return list?: emptyList()
    }

    //la queryfilter riguarda un contatto
    fun getDataCursor(personId: Long): List<AbcContactDirectItem> {
        // Rows of one contact, limited to this executor's mimetype and ordered by _id, so
        // firstOrNull in getNumberId picks the lowest matching id.
        return context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            CONTACT_DETAIL_COLUMN,
            mimeTypeFilter + " and contact_id=" + personId,
            null,
            "_id"
        )?.use {
            val result = mutableListOf<AbcContactDirectItem>()
            while (it.moveToNext()) {
                result.add(
                    AbcContactDirectItem.createItem(
                        it,
                        itemType
                    )
                )
            }
            return@use result
        } ?: emptyList()
    }


    /**
     * Fills the export record from the Data row whose _id equals id; e keeps its previous values
     * when permission is missing or no row matches.
     */
    fun popolaDirectContact(e: ExportedAbc, id: Long) {
        if (isPermissionAvailable) {
            // id is passed as a selection argument, not concatenated into the SQL.
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.DATA1  //datanumber
                ),
                ContactsContract.Data._ID + "=?",
                arrayOf(id.toString()),
                null
            )?.use {
                if (it.moveToNext()) {
                    e.contactName = it.getString(0)
                    // DATA1 goes to directNumber for CONTACT_NUMBER and to directSms for any other
                    // type, so one method serves both call and message items.
                    if (itemType == ItemTypeConstants.CONTACT_NUMBER) {
                        e.directNumber = it.getString(1)
                    } else {
                        e.directSms = it.getString(1)
                    }
                }
            }
        }
    }

    /**
     * DATA1 is stored as the email address; e is left unchanged without READ_CONTACTS or when no
     * row has this id.
     */
    fun popolaDirectEmail(e: ExportedAbc, id: Long) {
        if (!isPermissionAvailable) return
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.DATA1  //datanumber
            ),
            ContactsContract.Data._ID + "=?",
            arrayOf(id.toString()),
            null
        )?.use {
            if (it.moveToNext()) {
                e.contactName = it.getString(0)
                e.directEmail = (it.getString(1))
            }
        }
    }

    /**
     * Finds the detail row of contact id whose numberOrEmail equals number exactly, with no
     * normalisation of spacing or format, and returns its id, or 0 when none matches. A null id
     * throws NullPointerException before any query runs.
     */
    fun getNumberId(id: Long?, number: String): Long {
        if (id == null) {
            throw NullPointerException()
        }
        val item = getDataCursor(id).firstOrNull {
            it.numberOrEmail == number
        }
        return item?.id ?: 0
    }

    fun getEmailId(id: Long?, email: String): Long {
        // Same lookup; an email can match because getDataCursor filters on this executor's
        // mimetype, which selects email rows only for CONTACT_EMAIL.
        return getNumberId(id, email)
    }

    companion object {
        private const val CONTACT_FILTER = "_id in ("
        private const val CONTACT_FILTER_NOT = "_id not in ("
        private const val CONTACTS_ORDER_BY = "upper(" + ContactsContract.Data.DISPLAY_NAME + ")," + ContactsContract.Data.MIMETYPE

        /**
         * Maps an Email type constant to a one-letter code; any other value gives an empty string.
         */
        fun getEmailType(type: Int): String {
            when (type) {
                ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM -> return "c"
                ContactsContract.CommonDataKinds.Email.TYPE_HOME -> return "h"
                ContactsContract.CommonDataKinds.Email.TYPE_MOBILE -> return "m"
                ContactsContract.CommonDataKinds.Email.TYPE_WORK -> return "w"
                ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> return "o"
            }
            return ""
        }

        /**
         * Some constants share a code: CUSTOM and CALLBACK give c, and MOBILE and MAIN give m;
         * unlisted values give an empty string.
         */
        fun getNumberType(type: Int): String {
            when (type) {
                ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK -> return "c"
                ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> return "h"
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> return "w"
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> return "m"
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME -> return "fh"
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK -> return "fw"
                ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> return "p"
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER -> return "o"
                ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN -> return "cm"
                ContactsContract.CommonDataKinds.Phone.TYPE_ISDN -> return "i"
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX -> return "of"
                ContactsContract.CommonDataKinds.Phone.TYPE_RADIO -> return "r"
                ContactsContract.CommonDataKinds.Phone.TYPE_TELEX -> return "t"
                ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD -> return "tty"
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> return "wm"
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER -> return "wp"
                ContactsContract.CommonDataKinds.Phone.TYPE_CAR -> return "car"
                ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT -> return "a"
                ContactsContract.CommonDataKinds.Phone.TYPE_MMS -> return "mms"
                else -> return ""
            }
        }

        /**
         * Projection used by getContactsCursor and getDataCursor, whose cursors are handed to
         * AbcContactDirectItem.createItem; DATA1 appears at indices 3 and 5, so both columns hold
         * the same value.
         */
        val CONTACT_DETAIL_COLUMN = arrayOf(
            ContactsContract.Data._ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.DATA2,  //number type name
            ContactsContract.Data.DATA1,  //datanumber
            ContactsContract.Data.CONTACT_ID,  //id_contact
            ContactsContract.Data.DATA1, //number as number
            ContactsContract.Data.TIMES_CONTACTED,  //n_calls
            ContactsContract.Data.LAST_TIME_CONTACTED
        ) //last_call

        private val COLUMNS_SHORT = arrayOf(
            ContactsContract.Data._ID,
            ContactsContract.Data.DISPLAY_NAME,  //name
            ContactsContract.Data.DATA2,  //number type name
            ContactsContract.Data.DATA1,  //datanumber
            ContactsContract.Data.CONTACT_ID,  //id_contact
            ContactsContract.Data.DATA1 //number as number
        )
    }
}

/*
 * Reads and writes rows of the apps_labels table, where each row links a label (id_label) to one
 * item such as an app, bookmark, contact, child label, shortcut, call, SMS or email, together with
 * a sort_order. Writes go through Room adapters and shared statements built in the constructor.
 * They run synchronously inside a database transaction that is marked successful only when the
 * statement returns without throwing. Reads are handed to CoroutinesRoom.execute, which runs a
 * Callable over a cursor and resumes the given Continuation with the mapped result. Each fixed
 * query releases its pooled RoomSQLiteQuery afterwards, while the methods that take a
 * SupportSQLiteQuery only close the cursor. Rows become ItemLabelRow objects either through strict
 * column lookups that throw on a missing column or through a lenient converter that fills missing
 * columns with null or 0.
 */
package com.talbeTro.lite.db.queryHelper;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talbeTro.lite.AppLabelBinding;
import com.talbeTro.lite.db.tables.ItemLabelRow;
import com.talbeTro.lite.sort.ItemOrderInLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Concrete AppLabelRoomDao whose only state is the database and the statement objects built from
 * it, all final and set once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLabelRoomDao_Impl extends AppLabelRoomDao {
  // Database that every adapter, shared statement and query here runs against; its
  // beginTransaction and endTransaction calls wrap each write.
  private final RoomDatabase __db;

  // Inserts a whole ItemLabelRow, all twelve columns including _id; used only by insertSync.
  private final EntityInsertionAdapter __insertionAdapterOfItemLabelRow;

  // Deletes by _id alone, so every other field of the passed row is ignored; used only by
  // deleteSync.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfItemLabelRow;

  // Rewrites every column of the row whose _id equals the passed row's id; used only by
  // updateSync.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfItemLabelRow;

  // Reusable statement for deleteItemsOfLabelSync; each acquire must be paired with a release so
  // the compiled statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteItemsOfLabelSync;

  // Reusable statement for resetSortOrderSync, acquired and released the same way.
  private final SharedSQLiteStatement __preparedStmtOfResetSortOrderSync;

  // Only builds the adapters and statements; nothing is executed yet. A column added to
  // apps_labels must be added to both the INSERT and UPDATE column lists and to their bind methods
  // at matching positions.
  public AppLabelRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemLabelRow = new EntityInsertionAdapter<ItemLabelRow>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw, which leaves
        // insertSync's transaction unmarked so it rolls back.
        return "INSERT OR ABORT INTO `apps_labels`(`_id`,`id_label`,`id_app`,`id_bookmark`,`id_contact`,`id_label_child`,`id_contact_2`,`id_shortcut`,`id_call`,`id_sms`,`id_email`,`sort_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemLabelRow value) {
        // A null id is bound as SQL NULL rather than as 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getLabelId());
        if (value.getAppId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAppId());
        }
        if (value.getBookmarkId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBookmarkId());
        }
        if (value.getContactId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getContactId());
        }
        if (value.getChildLabelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getChildLabelId());
        }
        if (value.getContactId2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getContactId2());
        }
        if (value.getShortcutId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getShortcutId());
        }
        if (value.getDirectCallId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDirectCallId());
        }
        if (value.getDirectSmsId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDirectSmsId());
        }
        if (value.getDirectEmailId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDirectEmailId());
        }
        stmt.bindLong(12, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfItemLabelRow = new EntityDeletionOrUpdateAdapter<ItemLabelRow>(__db) {
      @Override
      public String createQuery() {
        // A row whose id is null binds NULL here, and '_id = NULL' is never true in SQL, so
        // nothing is deleted and the count is 0.
        return "DELETE FROM `apps_labels` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemLabelRow value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfItemLabelRow = new EntityDeletionOrUpdateAdapter<ItemLabelRow>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, as the new value of _id in SET and as the key in WHERE, so
        // positions 1 and 13 both take getId() and the row keeps its id.
        return "UPDATE OR ABORT `apps_labels` SET `_id` = ?,`id_label` = ?,`id_app` = ?,`id_bookmark` = ?,`id_contact` = ?,`id_label_child` = ?,`id_contact_2` = ?,`id_shortcut` = ?,`id_call` = ?,`id_sms` = ?,`id_email` = ?,`sort_order` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemLabelRow value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getLabelId());
        if (value.getAppId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAppId());
        }
        if (value.getBookmarkId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getBookmarkId());
        }
        if (value.getContactId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getContactId());
        }
        if (value.getChildLabelId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getChildLabelId());
        }
        if (value.getContactId2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getContactId2());
        }
        if (value.getShortcutId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getShortcutId());
        }
        if (value.getDirectCallId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDirectCallId());
        }
        if (value.getDirectSmsId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDirectSmsId());
        }
        if (value.getDirectEmailId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDirectEmailId());
        }
        stmt.bindLong(12, value.getSortOrder());
        // With a null id no row matches the WHERE clause and handle returns 0.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteItemsOfLabelSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows filed under the label and also rows in other labels that list it as a
        // child, so the label disappears from both sides.
        String _query = "delete from apps_labels where id_label = ? or id_label_child = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSortOrderSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // After this the label's rows drop out of getLabelItemsOrder, which only returns rows with
        // sort_order > 0.
        String _query = "update apps_labels set sort_order = 0 where id_label=?";
        return _query;
      }
    };
  }

  // Returns the row id that insertAndReturnId reports for the new row. If the insert throws,
  // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back, so the
  // exception reaches the caller and nothing is written.
  @Override
  public long insertSync(ItemLabelRow entity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfItemLabelRow.insertAndReturnId(entity);
      // Without this mark, endTransaction would roll the insert back even though it succeeded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows whose _id equalled the row's id, as counted by the adapter's handle
  // call.
  @Override
  protected int deleteSync(ItemLabelRow itemLabelRow) {
    __db.beginTransaction();
    try {
      int _total = __deletionAdapterOfItemLabelRow.handle(itemLabelRow);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the count of rows the UPDATE matched; 0 means no row has the given id. A thrown
  // constraint error rolls the transaction back the same way as in insertSync.
  @Override
  public int updateSync(ItemLabelRow row) {
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfItemLabelRow.handle(row);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of deleted rows, counting both the label's own rows and the rows that point
  // at it as a child. Example: a label with id 4 that holds three items and is the child in one
  // other label loses four rows, and 4 is returned.
  @Override
  public int deleteItemsOfLabelSync(long labelRowId) {
    // Arguments are bound before the transaction starts. The statement is released in the finally
    // block after endTransaction, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsOfLabelSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, labelRowId);
    // The same id goes into the id_label_child placeholder.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, labelRowId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItemsOfLabelSync.release(_stmt);
    }
  }

  // Returns the number of rows whose sort_order was set to 0. Rows already at 0 still count,
  // because the WHERE clause tests only id_label.
  @Override
  protected int resetSortOrderSync(long labelRowId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSortOrderSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, labelRowId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetSortOrderSync.release(_stmt);
    }
  }

  @Override
  public Object getItem(final long labelId,
      final Continuation<? super ItemLabelRow> continuation) {
    // The argument is compared with id_label, not with _id. Only rows that hold an app match.
    // Just the first matching row is mapped, in whatever order SQLite returns it, and null is
    // returned when nothing matches.
    final String _sql = "select * from apps_labels where id_app is not null and id_label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, labelId);
    // The false argument runs the read without a surrounding transaction; the Callable runs on
    // Room's query executor, and its return value resumes the continuation.
    return CoroutinesRoom.execute(__db, false, new Callable<ItemLabelRow>() {
      @Override
      public ItemLabelRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Each lookup throws if its column is absent, so a table missing any of these twelve
          // columns fails here instead of yielding a partial row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_label");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_app");
          final int _cursorIndexOfBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bookmark");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_contact");
          final int _cursorIndexOfChildLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_label_child");
          final int _cursorIndexOfContactId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id_contact_2");
          final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_shortcut");
          final int _cursorIndexOfDirectCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_call");
          final int _cursorIndexOfDirectSmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sms");
          final int _cursorIndexOfDirectEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_email");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final ItemLabelRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final long _tmpLabelId;
            // id_label and sort_order are read as primitives with no null check, unlike the
            // nullable id columns.
            _tmpLabelId = _cursor.getLong(_cursorIndexOfLabelId);
            final Long _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
            }
            final Long _tmpBookmarkId;
            if (_cursor.isNull(_cursorIndexOfBookmarkId)) {
              _tmpBookmarkId = null;
            } else {
              _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBookmarkId);
            }
            final Long _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
            }
            final Long _tmpChildLabelId;
            if (_cursor.isNull(_cursorIndexOfChildLabelId)) {
              _tmpChildLabelId = null;
            } else {
              _tmpChildLabelId = _cursor.getLong(_cursorIndexOfChildLabelId);
            }
            final Long _tmpContactId2;
            if (_cursor.isNull(_cursorIndexOfContactId2)) {
              _tmpContactId2 = null;
            } else {
              _tmpContactId2 = _cursor.getLong(_cursorIndexOfContactId2);
            }
            final Long _tmpShortcutId;
            if (_cursor.isNull(_cursorIndexOfShortcutId)) {
              _tmpShortcutId = null;
            } else {
              _tmpShortcutId = _cursor.getLong(_cursorIndexOfShortcutId);
            }
            final Long _tmpDirectCallId;
            if (_cursor.isNull(_cursorIndexOfDirectCallId)) {
              _tmpDirectCallId = null;
            } else {
              _tmpDirectCallId = _cursor.getLong(_cursorIndexOfDirectCallId);
            }
            final Long _tmpDirectSmsId;
            if (_cursor.isNull(_cursorIndexOfDirectSmsId)) {
              _tmpDirectSmsId = null;
            } else {
              _tmpDirectSmsId = _cursor.getLong(_cursorIndexOfDirectSmsId);
            }
            final Long _tmpDirectEmailId;
            if (_cursor.isNull(_cursorIndexOfDirectEmailId)) {
              _tmpDirectEmailId = null;
            } else {
              _tmpDirectEmailId = _cursor.getLong(_cursorIndexOfDirectEmailId);
            }
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _result = new ItemLabelRow(_tmpId,_tmpLabelId,_tmpAppId,_tmpBookmarkId,_tmpContactId,_tmpChildLabelId,_tmpContactId2,_tmpShortcutId,_tmpDirectCallId,_tmpDirectSmsId,_tmpDirectEmailId,_tmpSortOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement happen in finally, so neither
          // leaks when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Runs the same query and mapping as getItem(long, Continuation): only rows that hold an app,
  // matched on id_label, with the first row returned or null when none match.
  @Override
  public Object getDbRow(final long labelId,
      final Continuation<? super ItemLabelRow> continuation) {
    final String _sql = "select * from apps_labels where id_app is not null and id_label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, labelId);
    return CoroutinesRoom.execute(__db, false, new Callable<ItemLabelRow>() {
      @Override
      public ItemLabelRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_label");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_app");
          final int _cursorIndexOfBookmarkId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bookmark");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_contact");
          final int _cursorIndexOfChildLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_label_child");
          final int _cursorIndexOfContactId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "id_contact_2");
          final int _cursorIndexOfShortcutId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_shortcut");
          final int _cursorIndexOfDirectCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_call");
          final int _cursorIndexOfDirectSmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_sms");
          final int _cursorIndexOfDirectEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_email");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final ItemLabelRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final long _tmpLabelId;
            _tmpLabelId = _cursor.getLong(_cursorIndexOfLabelId);
            final Long _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
            }
            final Long _tmpBookmarkId;
            if (_cursor.isNull(_cursorIndexOfBookmarkId)) {
              _tmpBookmarkId = null;
            } else {
              _tmpBookmarkId = _cursor.getLong(_cursorIndexOfBookmarkId);
            }
            final Long _tmpContactId;
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _tmpContactId = null;
            } else {
              _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
            }
            final Long _tmpChildLabelId;
            if (_cursor.isNull(_cursorIndexOfChildLabelId)) {
              _tmpChildLabelId = null;
            } else {
              _tmpChildLabelId = _cursor.getLong(_cursorIndexOfChildLabelId);
            }
            final Long _tmpContactId2;
            if (_cursor.isNull(_cursorIndexOfContactId2)) {
              _tmpContactId2 = null;
            } else {
              _tmpContactId2 = _cursor.getLong(_cursorIndexOfContactId2);
            }
            final Long _tmpShortcutId;
            if (_cursor.isNull(_cursorIndexOfShortcutId)) {
              _tmpShortcutId = null;
            } else {
              _tmpShortcutId = _cursor.getLong(_cursorIndexOfShortcutId);
            }
            final Long _tmpDirectCallId;
            if (_cursor.isNull(_cursorIndexOfDirectCallId)) {
              _tmpDirectCallId = null;
            } else {
              _tmpDirectCallId = _cursor.getLong(_cursorIndexOfDirectCallId);
            }
            final Long _tmpDirectSmsId;
            if (_cursor.isNull(_cursorIndexOfDirectSmsId)) {
              _tmpDirectSmsId = null;
            } else {
              _tmpDirectSmsId = _cursor.getLong(_cursorIndexOfDirectSmsId);
            }
            final Long _tmpDirectEmailId;
            if (_cursor.isNull(_cursorIndexOfDirectEmailId)) {
              _tmpDirectEmailId = null;
            } else {
              _tmpDirectEmailId = _cursor.getLong(_cursorIndexOfDirectEmailId);
            }
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _result = new ItemLabelRow(_tmpId,_tmpLabelId,_tmpAppId,_tmpBookmarkId,_tmpContactId,_tmpChildLabelId,_tmpContactId2,_tmpShortcutId,_tmpDirectCallId,_tmpDirectSmsId,_tmpDirectEmailId,_tmpSortOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Collects the id_app of every row of the label that holds an app, in cursor order. The result
  // is an empty list, not null, when the label has none.
  @Override
  public Object getAllApps(final long labelId,
      final Continuation<? super List<Long>> continuation) {
    final String _sql = "select id_app from apps_labels where id_app is not null and id_label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, labelId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The list is sized to the row count up front, so adding never has to grow it.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Describes each item of a label that has a positive sort order as a (type, id, sortOrder)
  // triple. A null labelId is bound as NULL, and 'id_label = NULL' matches no row, so the list
  // comes back empty.
  @Override
  public Object getLabelItemsOrder(final Long labelId,
      final Continuation<? super List<ItemOrderInLabel>> continuation) {
    // The first CASE picks a type code from the first non-null item column in a fixed precedence.
    // The second CASE uses the same precedence to take that column's value as id, so type and id
    // come from one column. Codes: app 0, bookmark 1, both contact columns 2, child label 3, call
    // 4, SMS 5, email 6, shortcut 7. Example: a row with id_app NULL, id_bookmark 9 and sort_order
    // 3 yields type 1, id 9, sortOrder 3.
    final String _sql = "select case\n" +
            "            when id_app is not null then 0 when id_bookmark is not null then 1 when id_contact is not null then 2 when id_contact_2 is not null then 2\n" +
            "            when id_label_child is not null then 3 when id_call is not null then 4 when id_sms is not null then 5 when id_email is not null then 6\n" +
            "            when id_shortcut is not null then 7 end type,\n" +
            "            case  when id_app is not null then id_app when id_bookmark is not null then id_bookmark when id_contact is not null then id_contact\n" +
            "            when id_contact_2 is not null then id_contact_2 when id_label_child is not null then id_label_child when id_call is not null then id_call\n" +
            "            when id_sms is not null then id_sms when id_email is not null then id_email when id_shortcut is not null then id_shortcut end id,\n" +
            "            sort_order sortOrder from apps_labels where id_label=? and sort_order is not null and sort_order > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (labelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, labelId);
    }

    return CoroutinesRoom.execute(__db, false, new Callable<List<ItemOrderInLabel>>() {
      @Override
      public List<ItemOrderInLabel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // These names are the aliases from the SELECT, not table columns, so renaming an alias
          // in the SQL breaks these lookups with an exception.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<ItemOrderInLabel> _result = new ArrayList<ItemOrderInLabel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemOrderInLabel _item;
            final short _tmpType;
            // type is read as a short, which fits the 0 to 7 codes.
            _tmpType = _cursor.getShort(_cursorIndexOfType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item = new ItemOrderInLabel(_tmpType,_tmpId,_tmpSortOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Lists every label-to-item link together with its label name and, when the link holds an app,
  // the app's name, package and starred flag. The inner join keeps only links whose id_label
  // matches a row in labels2. The left outer join keeps links without an app and gives them NULL
  // appName, packageName and starred.
  @Override
  public Object getExportedData(
      final Continuation<? super List<ExportQueryResult>> continuation) {
    // childLabel looks up the child label's name with a subquery and is NULL when id_label_child
    // is NULL or names no existing label. Bookmark, call, SMS and email are exported as raw ids,
    // and of the two contact columns only id_contact_2 is exported, under the name idContact.
    final String _sql = "\n" +
            "        select\n" +
            "        a.name appName,\n" +
            "        a.package packageName,\n" +
            "        al.id_bookmark idBookmark,\n" +
            "        al.id_contact_2 idContact,\n" +
            "        l.label,\n" +
            "        a.starred,\n" +
            "        al.id_call idCall,\n" +
            "        al.id_sms idSms,\n" +
            "        al.id_email idEmail,\n" +
            "        case when al.id_label_child is null then null else (select cl.label from labels2 cl where cl._id=al.id_label_child) end childLabel\n" +
            "        from labels2 l inner join apps_labels al on l._id = al.id_label\n" +
            "        left outer join apps2 a on a._id = al.id_app\n" +
            "             ";
    // No arguments are bound, so the export covers every label.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ExportQueryResult>>() {
      @Override
      public List<ExportQueryResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfIdBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "idBookmark");
          final int _cursorIndexOfIdContact = CursorUtil.getColumnIndexOrThrow(_cursor, "idContact");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfIdCall = CursorUtil.getColumnIndexOrThrow(_cursor, "idCall");
          final int _cursorIndexOfIdSms = CursorUtil.getColumnIndexOrThrow(_cursor, "idSms");
          final int _cursorIndexOfIdEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmail");
          final int _cursorIndexOfChildLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "childLabel");
          final List<ExportQueryResult> _result = new ArrayList<ExportQueryResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExportQueryResult _item;
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final Long _tmpIdBookmark;
            if (_cursor.isNull(_cursorIndexOfIdBookmark)) {
              _tmpIdBookmark = null;
            } else {
              _tmpIdBookmark = _cursor.getLong(_cursorIndexOfIdBookmark);
            }
            final Long _tmpIdContact;
            if (_cursor.isNull(_cursorIndexOfIdContact)) {
              _tmpIdContact = null;
            } else {
              _tmpIdContact = _cursor.getLong(_cursorIndexOfIdContact);
            }
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            // starred is boxed, so a link without an app keeps NULL instead of a 0 that would read
            // as not starred.
            final Integer _tmpStarred;
            if (_cursor.isNull(_cursorIndexOfStarred)) {
              _tmpStarred = null;
            } else {
              _tmpStarred = _cursor.getInt(_cursorIndexOfStarred);
            }
            final Long _tmpIdCall;
            if (_cursor.isNull(_cursorIndexOfIdCall)) {
              _tmpIdCall = null;
            } else {
              _tmpIdCall = _cursor.getLong(_cursorIndexOfIdCall);
            }
            final Long _tmpIdSms;
            if (_cursor.isNull(_cursorIndexOfIdSms)) {
              _tmpIdSms = null;
            } else {
              _tmpIdSms = _cursor.getLong(_cursorIndexOfIdSms);
            }
            final Long _tmpIdEmail;
            if (_cursor.isNull(_cursorIndexOfIdEmail)) {
              _tmpIdEmail = null;
            } else {
              _tmpIdEmail = _cursor.getLong(_cursorIndexOfIdEmail);
            }
            final String _tmpChildLabel;
            _tmpChildLabel = _cursor.getString(_cursorIndexOfChildLabel);
            _item = new ExportQueryResult(_tmpAppName,_tmpPackageName,_tmpIdBookmark,_tmpIdContact,_tmpLabel,_tmpStarred,_tmpIdCall,_tmpIdSms,_tmpIdEmail,_tmpChildLabel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Runs a query built by the caller and returns column 0 of every row as a string; any other
  // selected columns are ignored. An empty result gives an empty list.
  @Override
  public Object getStrings(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super List<String>> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // The caller owns _internalQuery, so unlike the fixed queries it is not released here;
        // only the cursor is closed.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Works like getStrings but reads numbers. A NULL in column 0 becomes a null element rather than
  // being skipped, so the list length always equals the row count.
  @Override
  public Object getLongs(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Returns column 0 of the first row only. Null comes back both when there are no rows and when
  // that value is NULL, so the result alone cannot tell the two cases apart.
  @Override
  public Object getLong(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Maps the first row of a caller's query through the lenient converter, so the query may select
  // only some apps_labels columns. Returns null for an empty result.
  @Override
  public Object getItem(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super ItemLabelRow> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<ItemLabelRow>() {
      @Override
      public ItemLabelRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
        try {
          final ItemLabelRow _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comTalbeTroLiteDbTablesItemLabelRow(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Maps every row through the lenient converter and returns an empty list when there are no rows;
  // the converter looks up the column indexes again for each row.
  @Override
  public Object getItems(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super List<ItemLabelRow>> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<ItemLabelRow>>() {
      @Override
      public List<ItemLabelRow> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
        try {
          final List<ItemLabelRow> _result = new ArrayList<ItemLabelRow>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemLabelRow _item;
            _item = __entityCursorConverter_comTalbeTroLiteDbTablesItemLabelRow(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Builds one AppLabelBinding per row from the columns label, labelId, checked and
  // originalChecked, any of which the query may leave out. getColumnIndex returns -1 for an absent
  // column, which maps to null for label and labelId and to false for the two flags.
  @Override
  public Object getAppLabelBinding(final SupportSQLiteQuery _internalQuery,
      final Continuation<? super List<AppLabelBinding>> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<AppLabelBinding>>() {
      @Override
      public List<AppLabelBinding> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
        try {
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfLabelId = CursorUtil.getColumnIndex(_cursor, "labelId");
          final int _cursorIndexOfChecked = CursorUtil.getColumnIndex(_cursor, "checked");
          final int _cursorIndexOfOriginalChecked = CursorUtil.getColumnIndex(_cursor, "originalChecked");
          final List<AppLabelBinding> _result = new ArrayList<AppLabelBinding>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppLabelBinding _item;
            final String _tmpLabel;
            if (_cursorIndexOfLabel == -1) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final Long _tmpLabelId;
            if (_cursorIndexOfLabelId == -1 || _cursor.isNull(_cursorIndexOfLabelId)) {
              _tmpLabelId = null;
            } else {
              _tmpLabelId = _cursor.getLong(_cursorIndexOfLabelId);
            }
            final boolean _tmpChecked;
            // Any non-zero integer counts as true. Example: a checked value of 2 gives true, while
            // 0 or an absent column gives false.
            _tmpChecked = _cursorIndexOfChecked != -1 && _cursor.getInt(_cursorIndexOfChecked) != 0;
            final boolean _tmpOriginalChecked;
            _tmpOriginalChecked = _cursorIndexOfOriginalChecked != -1 && _cursor.getInt(_cursorIndexOfOriginalChecked) != 0;
            _item = new AppLabelBinding(_tmpLabel,_tmpLabelId,_tmpChecked,_tmpOriginalChecked);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, continuation);
  }

  // Lenient mapping used by the methods that take a query: indexes are looked up by name on the
  // current cursor, and a missing column yields null for the nullable ids and 0 for id_label and
  // sort_order instead of throwing. The cursor must already be on a row, which the caller's
  // moveToFirst or moveToNext provides.
  private ItemLabelRow __entityCursorConverter_comTalbeTroLiteDbTablesItemLabelRow(
      final Cursor cursor) {
    // Plain Cursor.getColumnIndex returns -1 for a missing name, and each branch below tests for
    // that before reading.
    final int _cursorIndexOfId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLabelId = cursor.getColumnIndex("id_label");
    final int _cursorIndexOfAppId = cursor.getColumnIndex("id_app");
    final int _cursorIndexOfBookmarkId = cursor.getColumnIndex("id_bookmark");
    final int _cursorIndexOfContactId = cursor.getColumnIndex("id_contact");
    final int _cursorIndexOfChildLabelId = cursor.getColumnIndex("id_label_child");
    final int _cursorIndexOfContactId2 = cursor.getColumnIndex("id_contact_2");
    final int _cursorIndexOfShortcutId = cursor.getColumnIndex("id_shortcut");
    final int _cursorIndexOfDirectCallId = cursor.getColumnIndex("id_call");
    final int _cursorIndexOfDirectSmsId = cursor.getColumnIndex("id_sms");
    final int _cursorIndexOfDirectEmailId = cursor.getColumnIndex("id_email");
    final int _cursorIndexOfSortOrder = cursor.getColumnIndex("sort_order");

    final Long _tmpId;
    // A column that exists but holds NULL maps to null, the same as a missing one.
    if (_cursorIndexOfId==-1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final long _tmpLabelId;
    // id_label is a primitive long in ItemLabelRow, so an absent column becomes 0 rather than
    // null.
    if (_cursorIndexOfLabelId == -1) {
      _tmpLabelId = 0;
    } else {
      _tmpLabelId = cursor.getLong(_cursorIndexOfLabelId);
    }
    final Long _tmpAppId;
    if (_cursorIndexOfAppId==-1 || cursor.isNull(_cursorIndexOfAppId)) {
      _tmpAppId = null;
    } else {
      _tmpAppId = cursor.getLong(_cursorIndexOfAppId);
    }
    final Long _tmpBookmarkId;
    if (_cursorIndexOfBookmarkId==-1 || cursor.isNull(_cursorIndexOfBookmarkId)) {
      _tmpBookmarkId = null;
    } else {
      _tmpBookmarkId = cursor.getLong(_cursorIndexOfBookmarkId);
    }
    final Long _tmpContactId;
    if (_cursorIndexOfContactId==-1 || cursor.isNull(_cursorIndexOfContactId)) {
      _tmpContactId = null;
    } else {
      _tmpContactId = cursor.getLong(_cursorIndexOfContactId);
    }
    final Long _tmpChildLabelId;
    if (_cursorIndexOfChildLabelId==-1 || cursor.isNull(_cursorIndexOfChildLabelId)) {
      _tmpChildLabelId = null;
    } else {
      _tmpChildLabelId = cursor.getLong(_cursorIndexOfChildLabelId);
    }
    final Long _tmpContactId2;
    if (_cursorIndexOfContactId2==-1 || cursor.isNull(_cursorIndexOfContactId2)) {
      _tmpContactId2 = null;
    } else {
      _tmpContactId2 = cursor.getLong(_cursorIndexOfContactId2);
    }
    final Long _tmpShortcutId;
    if (_cursorIndexOfShortcutId==-1 || cursor.isNull(_cursorIndexOfShortcutId)) {
      _tmpShortcutId = null;
    } else {
      _tmpShortcutId = cursor.getLong(_cursorIndexOfShortcutId);
    }
    final Long _tmpDirectCallId;
    if (_cursorIndexOfDirectCallId==-1 || cursor.isNull(_cursorIndexOfDirectCallId)) {
      _tmpDirectCallId = null;
    } else {
      _tmpDirectCallId = cursor.getLong(_cursorIndexOfDirectCallId);
    }
    final Long _tmpDirectSmsId;
    if (_cursorIndexOfDirectSmsId==-1 || cursor.isNull(_cursorIndexOfDirectSmsId)) {
      _tmpDirectSmsId = null;
    } else {
      _tmpDirectSmsId = cursor.getLong(_cursorIndexOfDirectSmsId);
    }
    final Long _tmpDirectEmailId;
    if (_cursorIndexOfDirectEmailId==-1 || cursor.isNull(_cursorIndexOfDirectEmailId)) {
      _tmpDirectEmailId = null;
    } else {
      _tmpDirectEmailId = cursor.getLong(_cursorIndexOfDirectEmailId);
    }
    final int _tmpSortOrder;
    // An absent sort_order falls back to 0, the same value resetSortOrderSync stores.
    if (_cursorIndexOfSortOrder==-1) {
      _tmpSortOrder = 0;
    } else {
      _tmpSortOrder = cursor.getInt(_cursorIndexOfSortOrder);
    }
    // The arguments follow the constructor's order, which matches the column order of the insert
    // statement.
    return new ItemLabelRow(_tmpId,_tmpLabelId,_tmpAppId,_tmpBookmarkId,_tmpContactId,_tmpChildLabelId,_tmpContactId2,_tmpShortcutId,_tmpDirectCallId,_tmpDirectSmsId,_tmpDirectEmailId,_tmpSortOrder);
  }
}

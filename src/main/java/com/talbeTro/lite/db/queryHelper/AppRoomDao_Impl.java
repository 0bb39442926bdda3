/*
 * Reads and writes rows of the apps2 table for Room, turning each DAO call into bound SQL and
 * mapping cursor rows into AppRow, AbcAppItem or ExportedApp objects. Full-row writes go through
 * three entity adapters, and three fixed updates go through shared prepared statements; all six
 * are built in the constructor on the one RoomDatabase passed in, and every write runs inside its
 * own transaction on it. Methods that take a Continuation wrap their query in a Callable handed to
 * CoroutinesRoom, so they suspend; the rest run on the caller's thread. Most reads skip rows whose
 * disabled flag is set, while getImage, the IncludeDisabled lookups and the export query see every
 * row. Booleans are written as 1 or 0 and read back with any nonzero value meaning true.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talbeTro.lite.db.AbcAppItem;
import com.talbeTro.lite.db.importExport.ExportedApp;
import com.talbeTro.lite.db.tables.AppRow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Concrete DAO over apps2. The bind positions in each adapter must line up with the column list in
 * its SQL text. The multi-column readers look columns up by name, so a renamed column fails at
 * read time with an exception from getColumnIndexOrThrow instead of silently filling the wrong
 * field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDao_Impl extends AppRoomDao {
  // Database on which every statement here is compiled and every transaction begins and ends; the
  // adapters and shared statements below are bound to this same instance.
  private final RoomDatabase __db;

  // Writes a full AppRow as a new row; in this class only insertSync uses it. Its query lists all
  // fourteen columns, _id included, so a caller-supplied id is written as given.
  private final EntityInsertionAdapter<AppRow> __insertionAdapterOfAppRow;

  // Deletes by primary key only; no other field of the AppRow passed in plays any part.
  private final EntityDeletionOrUpdateAdapter<AppRow> __deletionAdapterOfAppRow;

  // Overwrites every column of the row whose _id matches the AppRow's id; updateSync is its only
  // user here.
  private final EntityDeletionOrUpdateAdapter<AppRow> __updateAdapterOfAppRow;

  // Holder for clearStarred's statement; it reuses one compiled statement across calls as long as
  // each acquire is matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfClearStarred;

  // Holder for addLaunch's statement; its two parameters are rebound on every call before it runs.
  private final SharedSQLiteStatement __preparedStmtOfAddLaunch;

  // Holder for enableAppSync's statement, which takes the row id as its single parameter.
  private final SharedSQLiteStatement __preparedStmtOfEnableAppSync;

  // Only builds the adapters and statement holders; no SQL runs here. The anonymous classes
  // capture __db, so all their statements belong to the same database whose transactions this
  // class's methods open.
  public AppRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppRow = new EntityInsertionAdapter<AppRow>(__db) {
      @Override
      public String createQuery() {
        // Parameter positions 1 to 14 follow this column list, and bind below fills them in the
        // same order; adding or reordering a column means changing both. OR ABORT makes a
        // constraint conflict fail the statement with an exception instead of replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `apps2`(`_id`,`label`,`launch`,`last_launch`,`name`,`package`,`image`,`starred`,`disabled`,`install_date`,`update_date`,`is_custom_icon`,`is_custom_name`,`image_version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppRow value) {
        // A null id is bound as SQL NULL; a set id is written as that exact key.
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
        if (value.getDbLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDbLabel());
        }
        // The launch count is a primitive, so it needs no null branch; the same holds for
        // image_version at position 14.
        stmt.bindLong(3, value.getLaunchCount());
        if (value.getDbLastUse() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDbLastUse());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPackageName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          // The image bytes are stored as a blob as given; a null array leaves the column NULL.
          stmt.bindBlob(7, value.getImage());
        }
        // starred, disabled, is_custom_icon and is_custom_name are stored as integers: true
        // becomes 1 and false 0. The readers turn them back with != 0, so a row holding, say, 2
        // still reads as true.
        final int _tmp;
        _tmp = value.isStarred() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDisabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Install and update dates are nullable Longs; null stays NULL in the row rather than
        // becoming 0, which matters to getNewApps because it orders by install_date.
        if (value.getInstallDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getInstallDate());
        }
        if (value.getUpdateDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUpdateDate());
        }
        final int _tmp_2;
        _tmp_2 = value.getCustomIcon() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getCustomName() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        stmt.bindLong(14, value.getImageVersion());
      }
    };
    this.__deletionAdapterOfAppRow = new EntityDeletionOrUpdateAdapter<AppRow>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and _id = NULL is never true in SQL, so deleting an AppRow that
        // has no id removes nothing and deleteSync returns 0.
        return "DELETE FROM `apps2` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppRow value) {
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
      }
    };
    this.__updateAdapterOfAppRow = new EntityDeletionOrUpdateAdapter<AppRow>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the id at position 15, and _id is also written at position 1; both
        // come from the same getter, so the key does not change through this statement. OR ABORT
        // turns a constraint conflict into an exception.
        return "UPDATE OR ABORT `apps2` SET `_id` = ?,`label` = ?,`launch` = ?,`last_launch` = ?,`name` = ?,`package` = ?,`image` = ?,`starred` = ?,`disabled` = ?,`install_date` = ?,`update_date` = ?,`is_custom_icon` = ?,`is_custom_name` = ?,`image_version` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppRow value) {
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
        if (value.getDbLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDbLabel());
        }
        stmt.bindLong(3, value.getLaunchCount());
        if (value.getDbLastUse() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDbLastUse());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPackageName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getImage());
        }
        final int _tmp;
        _tmp = value.isStarred() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDisabled() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getInstallDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getInstallDate());
        }
        if (value.getUpdateDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUpdateDate());
        }
        final int _tmp_2;
        _tmp_2 = value.getCustomIcon() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getCustomName() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        stmt.bindLong(14, value.getImageVersion());
        // Position 15 feeds the WHERE clause. With a null id nothing matches, and updateSync
        // reports 0 rows instead of inserting one.
        if (value.getDbId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDbId());
        }
      }
    };
    this.__preparedStmtOfClearStarred = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row, disabled ones included, loses its star in one statement.
        final String _query = "update apps2 set starred = 0";
        return _query;
      }
    };
    this.__preparedStmtOfAddLaunch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds one to the launch count and sets last_launch to the current time in epoch
        // milliseconds, the unit the readers take. Rows are matched by package and name only,
        // so disabled rows are counted too.
        final String _query = "update apps2 set launch=launch+1, last_launch =strftime('%s','now') * 1000 where package=? and name=?";
        return _query;
      }
    };
    this.__preparedStmtOfEnableAppSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only the disabled flag of the given row; an id with no row changes nothing and
        // raises no error.
        final String _query = "update apps2 set disabled = 0 where _id = ?";
        return _query;
      }
    };
  }

  // Inserts inside a transaction and returns the rowid that insertAndReturnId reports. If the
  // insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls the
  // change back.
  @Override
  public long insertSync(final AppRow row) {
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAppRow.insertAndReturnId(row);
      // The commit itself happens in endTransaction in the finally block, after this mark; the
      // result is held in a local so it can be returned once the transaction is closed.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths: it commits if the transaction was marked successful and rolls back
      // otherwise. Without it the transaction would stay open on this connection.
      __db.endTransaction();
    }
  }

  // Protected, so only subclasses and classes in this package can call it. handle returns the
  // count of rows the DELETE removed; with no matching id that count is 0.
  @Override
  protected int deleteSync(final AppRow row) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total starts at 0, so the result equals the count from this single handle call.
      _total +=__deletionAdapterOfAppRow.handle(row);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the UPDATE changed; 0 means no row has this id or the id is null. A
  // constraint failure throws, and the transaction rolls back.
  @Override
  public int updateSync(final AppRow row) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAppRow.handle(row);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Clears every star inside a transaction; the change count from executeUpdateDelete is
  // discarded.
  @Override
  public void clearStarred() {
    // This acquire must be matched by the release in finally; the statement stays checked out for
    // the whole transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStarred.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, and inside finally, so the statement is returned even when
      // the update throws.
      __preparedStmtOfClearStarred.release(_stmt);
    }
  }

  // Returns the number of rows bumped. Zero means no row has this package and name; a count above
  // one means several rows share that pair, and each of them was counted.
  @Override
  public int addLaunch(final String packageName, final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddLaunch.acquire();
    int _argIndex = 1;
    // A null package binds NULL, and package = NULL matches nothing, so a null argument yields 0
    // rather than matching rows whose package is NULL. The same holds for name below.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      // Read before the commit, but returned only after finally has run endTransaction and
      // released the statement.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddLaunch.release(_stmt);
    }
  }

  // Re-enables one row by id in a transaction; the change count is discarded, so the caller cannot
  // tell whether the id existed.
  @Override
  public void enableAppSync(final long dbId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfEnableAppSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dbId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEnableAppSync.release(_stmt);
    }
  }

  // Suspend lookup of one enabled row by id as an AbcAppItem, without the image blob. The result
  // reaches the caller through the continuation; null means no row has this id or that row is
  // disabled.
  @Override
  public Object getItem(final long id, final Continuation<? super AbcAppItem> continuation) {
    // Only ten columns are selected and image is not among them, so the blob is never pulled into
    // the cursor for this read.
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 where disabled = 0 and _id=?";
    // The pooled query object has one argument slot; it is bound here on the calling thread and
    // read later when the Callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means no transaction wraps the read; CoroutinesRoom runs the Callable and resumes the
    // continuation with whatever it returns or throws.
    return CoroutinesRoom.execute(__db, false, new Callable<AbcAppItem>() {
      @Override
      public AbcAppItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are looked up by name once per query; a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final AbcAppItem _result;
          // Only the first row is mapped; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            // _id is read into a primitive long with no null check, unlike the AppRow readers
            // below, which keep a null id as null.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpLastUse;
            // last_launch is nullable; NULL becomes a null Long rather than 0, so the caller can
            // tell an unset time from a stored 0.
            if (_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpIs_custom_icon;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_1 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            // Argument order must match AbcAppItem's constructor: id, label, launch count, last
            // use, name, package, starred, custom icon, custom name, image version.
            _result = new AbcAppItem(_tmpId,_tmpLabel,_tmpLaunchCount,_tmpLastUse,_tmpName,_tmpPackageName,_tmpStarred,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
          } else {
            // No row, or only a disabled one, gives null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query happen inside the Callable, so the pooled
          // query stays bound until the read has run; releasing it earlier would hand its slots to
          // another caller mid-use.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspend lookup of one enabled row as a full AppRow, image blob included. Because it carries
  // all fourteen columns, passing it unchanged to updateSync writes back the same values. Null
  // when no enabled row has this id.
  @Override
  public Object getDbRow(final long id, final Continuation<? super AppRow> continuation) {
    // select * gives the table's columns; they are still looked up by name below, so the column
    // order in the table does not matter here.
    final String _sql = "select * from apps2 where disabled = 0 and _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<AppRow>() {
      @Override
      public AppRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDbLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDbLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
          final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "install_date");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final AppRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpDbId;
            // AppRow keeps _id as a nullable Long, so NULL maps to null here.
            if (_cursor.isNull(_cursorIndexOfDbId)) {
              _tmpDbId = null;
            } else {
              _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
            }
            final String _tmpDbLabel;
            _tmpDbLabel = _cursor.getString(_cursorIndexOfDbLabel);
            final int _tmpDbLaunch;
            _tmpDbLaunch = _cursor.getInt(_cursorIndexOfDbLaunch);
            final Long _tmpDbLastUse;
            if (_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final byte[] _tmpImage;
            // getBlob returns the stored bytes, or null when the column is NULL.
            _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpDisabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
            _tmpDisabled = _tmp_1 != 0;
            final Long _tmpInstallDate;
            if (_cursor.isNull(_cursorIndexOfInstallDate)) {
              _tmpInstallDate = null;
            } else {
              _tmpInstallDate = _cursor.getLong(_cursorIndexOfInstallDate);
            }
            final Long _tmpUpdateDate;
            if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
              _tmpUpdateDate = null;
            } else {
              _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
            }
            final boolean _tmpIs_custom_icon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_2 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_3 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            // Fourteen arguments in the same order as the insert's column list.
            _result = new AppRow(_tmpDbId,_tmpDbLabel,_tmpDbLaunch,_tmpDbLastUse,_tmpName,_tmpPackageName,_tmpImage,_tmpStarred,_tmpDisabled,_tmpInstallDate,_tmpUpdateDate,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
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

  // Synchronous: it runs the query on the caller's thread and blocks it. Unlike the AppRow readers
  // it ignores the disabled flag, so a disabled row's image is returned too.
  @Override
  public byte[] getImage(final long dbId) {
    // Only the image column is selected, which is why getBlob(0) below can read it by position.
    final String _sql = "select image from apps2 where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dbId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final byte[] _result;
      if(_cursor.moveToFirst()) {
        final byte[] _tmp;
        _tmp = _cursor.getBlob(0);
        _result = _tmp;
      } else {
        // Null means no row has this id; a row whose image is NULL also yields null, so the two
        // cases look the same to the caller.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, so a failing read still returns the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend query for every enabled row with this package, as AbcAppItem objects without images.
  // It returns an empty list, not null, when nothing matches; with no ORDER BY, rows come back in
  // whatever order SQLite produces.
  @Override
  public Object getItemByPackage(final String packageName,
      final Continuation<? super List<AbcAppItem>> continuation) {
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 where disabled = 0 and package=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null package binds NULL, and package = NULL is never true, so the list comes back empty.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcAppItem>>() {
      @Override
      public List<AbcAppItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          // Sized to the cursor's row count to avoid regrowing; the list is filled in cursor
          // order.
          final List<AbcAppItem> _result = new ArrayList<AbcAppItem>(_cursor.getCount());
          // moveToNext from before the first row visits every row once; an empty cursor skips the
          // loop, and the empty list is returned.
          while(_cursor.moveToNext()) {
            final AbcAppItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpLastUse;
            if (_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpIs_custom_icon;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_1 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcAppItem(_tmpId,_tmpLabel,_tmpLaunchCount,_tmpLastUse,_tmpName,_tmpPackageName,_tmpStarred,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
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

  // Same filter as getItemByPackage but returns full AppRow objects, image blobs included, so each
  // result row costs more memory.
  @Override
  public Object getDbRowByPackage(final String packageName,
      final Continuation<? super List<AppRow>> continuation) {
    final String _sql = "select * from apps2 where disabled = 0 and package=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<AppRow>>() {
      @Override
      public List<AppRow> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDbLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDbLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
          final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "install_date");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          // Empty list when no enabled row has this package.
          final List<AppRow> _result = new ArrayList<AppRow>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppRow _item;
            final Long _tmpDbId;
            if (_cursor.isNull(_cursorIndexOfDbId)) {
              _tmpDbId = null;
            } else {
              _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
            }
            final String _tmpDbLabel;
            _tmpDbLabel = _cursor.getString(_cursorIndexOfDbLabel);
            final int _tmpDbLaunch;
            _tmpDbLaunch = _cursor.getInt(_cursorIndexOfDbLaunch);
            final Long _tmpDbLastUse;
            if (_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final byte[] _tmpImage;
            _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpDisabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
            _tmpDisabled = _tmp_1 != 0;
            final Long _tmpInstallDate;
            if (_cursor.isNull(_cursorIndexOfInstallDate)) {
              _tmpInstallDate = null;
            } else {
              _tmpInstallDate = _cursor.getLong(_cursorIndexOfInstallDate);
            }
            final Long _tmpUpdateDate;
            if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
              _tmpUpdateDate = null;
            } else {
              _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
            }
            final boolean _tmpIs_custom_icon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_2 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_3 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AppRow(_tmpDbId,_tmpDbLabel,_tmpDbLaunch,_tmpDbLastUse,_tmpName,_tmpPackageName,_tmpImage,_tmpStarred,_tmpDisabled,_tmpInstallDate,_tmpUpdateDate,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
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

  // Suspend lookup by package and name among enabled rows. Returns null when none matches; when
  // several do, only the first one the cursor yields is mapped.
  @Override
  public Object getItemByPackageAndName(final String packageName, final String name,
      final Continuation<? super AbcAppItem> continuation) {
    // Two arguments, bound in order: package at 1, name at 2. A null for either makes its
    // comparison false, and the result is null.
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 where disabled = 0 and package=? and name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<AbcAppItem>() {
      @Override
      public AbcAppItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final AbcAppItem _result;
          // As in getItem, only the first row is mapped.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpLastUse;
            if (_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpIs_custom_icon;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_1 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _result = new AbcAppItem(_tmpId,_tmpLabel,_tmpLaunchCount,_tmpLastUse,_tmpName,_tmpPackageName,_tmpStarred,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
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

  // Full-row variant of getItemByPackageAndName that still skips disabled rows; the
  // IncludeDisabled lookup below is the one that can return a disabled row.
  @Override
  public Object getDbRowByPackageAndName(final String packageName, final String name,
      final Continuation<? super AppRow> continuation) {
    // The disabled = 0 filter is the only difference from the IncludeDisabled query.
    final String _sql = "select * from apps2 where disabled = 0 and package=? and name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<AppRow>() {
      @Override
      public AppRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDbLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfDbLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
          final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "install_date");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final AppRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpDbId;
            if (_cursor.isNull(_cursorIndexOfDbId)) {
              _tmpDbId = null;
            } else {
              _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
            }
            final String _tmpDbLabel;
            _tmpDbLabel = _cursor.getString(_cursorIndexOfDbLabel);
            final int _tmpDbLaunch;
            _tmpDbLaunch = _cursor.getInt(_cursorIndexOfDbLaunch);
            final Long _tmpDbLastUse;
            if (_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final byte[] _tmpImage;
            _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpDisabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
            _tmpDisabled = _tmp_1 != 0;
            final Long _tmpInstallDate;
            if (_cursor.isNull(_cursorIndexOfInstallDate)) {
              _tmpInstallDate = null;
            } else {
              _tmpInstallDate = _cursor.getLong(_cursorIndexOfInstallDate);
            }
            final Long _tmpUpdateDate;
            if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
              _tmpUpdateDate = null;
            } else {
              _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
            }
            final boolean _tmpIs_custom_icon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_2 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_3 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _result = new AppRow(_tmpDbId,_tmpDbLabel,_tmpDbLaunch,_tmpDbLastUse,_tmpName,_tmpPackageName,_tmpImage,_tmpStarred,_tmpDisabled,_tmpInstallDate,_tmpUpdateDate,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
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

  // Synchronous lookup by package and name that also finds disabled rows; the returned AppRow's
  // disabled field tells which kind was found. It runs on the caller's thread with no transaction.
  @Override
  public AppRow getDbRowByPackageAndNameIncludeDisabled(final String packageName,
      final String name) {
    final String _sql = "select * from apps2 where package=? and name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Queried directly rather than through CoroutinesRoom, so the caller's thread blocks until the
    // cursor is read and closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDbLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDbLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
      final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
      final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "install_date");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
      final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
      final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
      final AppRow _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpDbId;
        if (_cursor.isNull(_cursorIndexOfDbId)) {
          _tmpDbId = null;
        } else {
          _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        }
        final String _tmpDbLabel;
        _tmpDbLabel = _cursor.getString(_cursorIndexOfDbLabel);
        final int _tmpDbLaunch;
        _tmpDbLaunch = _cursor.getInt(_cursorIndexOfDbLaunch);
        final Long _tmpDbLastUse;
        if (_cursor.isNull(_cursorIndexOfDbLastUse)) {
          _tmpDbLastUse = null;
        } else {
          _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final byte[] _tmpImage;
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        final boolean _tmpStarred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStarred);
        _tmpStarred = _tmp != 0;
        final boolean _tmpDisabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled = _tmp_1 != 0;
        final Long _tmpInstallDate;
        if (_cursor.isNull(_cursorIndexOfInstallDate)) {
          _tmpInstallDate = null;
        } else {
          _tmpInstallDate = _cursor.getLong(_cursorIndexOfInstallDate);
        }
        final Long _tmpUpdateDate;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpUpdateDate = null;
        } else {
          _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        }
        final boolean _tmpIs_custom_icon;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCustomIcon);
        _tmpIs_custom_icon = _tmp_2 != 0;
        final boolean _tmpIs_custom_name;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCustomName);
        _tmpIs_custom_name = _tmp_3 != 0;
        final int _tmpImageVersion;
        _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
        _result = new AppRow(_tmpDbId,_tmpDbLabel,_tmpDbLaunch,_tmpDbLastUse,_tmpName,_tmpPackageName,_tmpImage,_tmpStarred,_tmpDisabled,_tmpInstallDate,_tmpUpdateDate,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
      } else {
        // Null only when no row at all, enabled or disabled, has this package and name.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Synchronous and, like the IncludeDisabled lookup, able to find disabled rows, but it leaves
  // out the blob of any icon that is not custom.
  @Override
  public AppRow getDbRowByPackageAndNameIncludeDisabledNoImage(final String packageName,
      final String name) {
    // Only a custom icon's blob is read, so passing this row to updateSync keeps that icon; every
    // other row comes with a null image.
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version, disabled, install_date, update_date, case when is_custom_icon then image end as image from apps2 where package=? and name=?";
    // Two slots, package then name, bound as in the other lookups.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The SQL lists its columns in a different order from the table, so each index is found by
      // name; reading by position would mix up fields such as disabled and image.
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDbLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfDbLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
      final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
      final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
      final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
      final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
      final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
      final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "install_date");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "update_date");
      // image is the alias given to the CASE expression, which is why this name lookup finds it.
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final AppRow _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpDbId;
        if (_cursor.isNull(_cursorIndexOfDbId)) {
          _tmpDbId = null;
        } else {
          _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        }
        final String _tmpDbLabel;
        _tmpDbLabel = _cursor.getString(_cursorIndexOfDbLabel);
        final int _tmpDbLaunch;
        _tmpDbLaunch = _cursor.getInt(_cursorIndexOfDbLaunch);
        final Long _tmpDbLastUse;
        if (_cursor.isNull(_cursorIndexOfDbLastUse)) {
          _tmpDbLastUse = null;
        } else {
          _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final boolean _tmpStarred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStarred);
        _tmpStarred = _tmp != 0;
        final boolean _tmpIs_custom_icon;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCustomIcon);
        _tmpIs_custom_icon = _tmp_1 != 0;
        final boolean _tmpIs_custom_name;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCustomName);
        _tmpIs_custom_name = _tmp_2 != 0;
        final int _tmpImageVersion;
        _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
        final boolean _tmpDisabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled = _tmp_3 != 0;
        final Long _tmpInstallDate;
        if (_cursor.isNull(_cursorIndexOfInstallDate)) {
          _tmpInstallDate = null;
        } else {
          _tmpInstallDate = _cursor.getLong(_cursorIndexOfInstallDate);
        }
        final Long _tmpUpdateDate;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpUpdateDate = null;
        } else {
          _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        }
        final byte[] _tmpImage;
        // getBlob on the NULL the CASE yields returns null, which AppRow then holds as its image.
        _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
        // The constructor takes the table order even though the cursor order differs; the values
        // were matched by name above.
        _result = new AppRow(_tmpDbId,_tmpDbLabel,_tmpDbLaunch,_tmpDbLastUse,_tmpName,_tmpPackageName,_tmpImage,_tmpStarred,_tmpDisabled,_tmpInstallDate,_tmpUpdateDate,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend query for every enabled row as AbcAppItem objects, without images and in no defined
  // order. An empty table, or one with only disabled rows, gives an empty list.
  @Override
  public Object getAllItems(final Continuation<? super List<AbcAppItem>> continuation) {
    // Same ten columns as the other AbcAppItem reads; only the disabled filter applies.
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 where disabled = 0";
    // Zero argument slots, since the query takes no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcAppItem>>() {
      @Override
      public List<AbcAppItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final List<AbcAppItem> _result = new ArrayList<AbcAppItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AbcAppItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpLastUse;
            if (_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpIs_custom_icon;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_1 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcAppItem(_tmpId,_tmpLabel,_tmpLaunchCount,_tmpLastUse,_tmpName,_tmpPackageName,_tmpStarred,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Released inside the Callable, as in the other suspend reads, so the query object is
          // not reused before it has run.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getNewApps(final int limit,
      final Continuation<? super List<AbcAppItem>> continuation) {
    // Picks enabled apps that have no link in apps_labels to a label whose id_dynamic is NULL;
    // links that lead only to labels with a non-null id_dynamic do not count. Results are ordered
    // by install_date ascending, so the earliest dates come first, and SQLite places NULL dates
    // before all of them. With limit 3, apps dated 10, 20 and 30, and one with NULL, the result is
    // the NULL one, then 10, then 20.
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 a where disabled = 0 and not exists (\n        select 1 from apps_labels al inner join labels2 lab on al.id_label = lab._id and lab.id_dynamic is null where a._id = al.id_app\n        ) order by a.install_date limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as an integer; SQLite treats a negative LIMIT as no limit, so -1 returns
    // every match.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcAppItem>>() {
      @Override
      public List<AbcAppItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          // Filled in the install-date order the SQL produced.
          final List<AbcAppItem> _result = new ArrayList<AbcAppItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AbcAppItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpLastUse;
            if (_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final boolean _tmpIs_custom_icon;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_1 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcAppItem(_tmpId,_tmpLabel,_tmpLaunchCount,_tmpLastUse,_tmpName,_tmpPackageName,_tmpStarred,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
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

  @Override
  public Object getLabelItems(final long labelId, final boolean onlyStarred,
      final Continuation<? super List<AbcAppItem>> continuation) {
    // The test ? = 0 or a.starred = 1 makes the star filter optional: onlyStarred false binds 0,
    // so the test holds for every row, while true binds 1, so only starred rows pass. The EXISTS
    // keeps rows linked to labelId in apps_labels, and a row with duplicate links still appears
    // once because EXISTS only tests presence.
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 a where a.disabled = 0\n        and (? = 0 or a.starred = 1)\n        and exists (select 1 from apps_labels al where a._id = al.id_app and id_label=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    // Converted to 1 or 0 here because the SQL compares this parameter against 0.
    _tmp = onlyStarred ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The second slot is the label id used inside the EXISTS subquery.
    _statement.bindLong(_argIndex, labelId);
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcAppItem>>() {
      @Override
      public List<AbcAppItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final List<AbcAppItem> _result = new ArrayList<AbcAppItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AbcAppItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpLastUse;
            if (_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpStarred;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp_1 != 0;
            final boolean _tmpIs_custom_icon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_2 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_3 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcAppItem(_tmpId,_tmpLabel,_tmpLaunchCount,_tmpLastUse,_tmpName,_tmpPackageName,_tmpStarred,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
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

  @Override
  public Object searchItems(final String pattern, final boolean onlyStarred,
      final boolean onlyNotTagged, final Continuation<? super List<AbcAppItem>> continuation) {
    // Three filters combined with AND: an optional star test, an optional untagged test and a LIKE
    // on the upper-cased label. The untagged test is the same as in getNewApps, ignoring links to
    // labels with a non-null id_dynamic. The pattern is not upper-cased here and is used as given,
    // so any % or _ wildcards must already be in it; for example %MAP% matches a label Maps, since
    // upper gives MAPS.
    final String _sql = "select _id, label, launch, last_launch, name, package, starred, is_custom_icon, is_custom_name, image_version from apps2 a where a.disabled = 0\n            and (? = 0 or a.starred = 1)\n            and (? = 0 or not exists (select 1 from apps_labels al inner join labels2 lab on al.id_label = lab._id and id_dynamic is null where a._id = al.id_app))\n            and upper(a.label) like ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final int _tmp;
    // Slot 1 feeds the star test; 1 keeps only starred rows.
    _tmp = onlyStarred ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    // Slot 2 switches the untagged test; 0 turns it off entirely.
    _tmp_1 = onlyNotTagged ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    // A null pattern makes LIKE yield NULL for every row, so nothing is returned.
    if (pattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pattern);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcAppItem>>() {
      @Override
      public List<AbcAppItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfCustomIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_icon");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_custom_name");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final List<AbcAppItem> _result = new ArrayList<AbcAppItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AbcAppItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpLastUse;
            if (_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            final boolean _tmpStarred;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp_2 != 0;
            final boolean _tmpIs_custom_icon;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCustomIcon);
            _tmpIs_custom_icon = _tmp_3 != 0;
            final boolean _tmpIs_custom_name;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCustomName);
            _tmpIs_custom_name = _tmp_4 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcAppItem(_tmpId,_tmpLabel,_tmpLaunchCount,_tmpLastUse,_tmpName,_tmpPackageName,_tmpStarred,_tmpIs_custom_icon,_tmpIs_custom_name,_tmpImageVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed and released in finally, so an exception while mapping still frees the cursor
          // and the query.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspend query collecting rows with a custom icon or a custom name as ExportedApp objects,
  // disabled rows included. Each one carries package, name, image and label; the image is read
  // whether or not the icon is custom.
  @Override
  public Object appsCustomNameIcon(final Continuation<? super List<ExportedApp>> continuation) {
    // The aliases packageName and appName match the names the cursor indexes are looked up by
    // below; dropping an alias would make getColumnIndexOrThrow throw.
    final String _sql = "select package packageName, name appName, image, label from apps2 where is_custom_icon=1 or is_custom_name=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<ExportedApp>>() {
      @Override
      public List<ExportedApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final List<ExportedApp> _result = new ArrayList<ExportedApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ExportedApp _item;
            // Built with the no-argument constructor and filled through setters, one field for
            // each selected column.
            _item = new ExportedApp();
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.setPackageName(_tmpPackageName);
            final String _tmpAppName;
            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            _item.setAppName(_tmpAppName);
            final byte[] _tmpImage;
            _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _item.setLabel(_tmpLabel);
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

  // Sets disabled on every row whose id is in the list, in one UPDATE inside a transaction. Ids
  // with no row are ignored, and the change count is discarded.
  @Override
  public void disableAppsSync(final List<Long> dbIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update apps2 set disabled = 1 where _id in(");
    final int _inputSize = dbIds.size();
    // Appends one ? per id, comma-separated: for three ids the SQL becomes update apps2 set
    // disabled = 1 where _id in(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled for each call, because the number of placeholders depends on the list size, unlike
    // the shared statements above.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds in list order, starting at 1; a null id binds NULL, which matches no row.
    for (Long _item : dbIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction and only the execute runs inside it, so a failure
    // rolls the whole update back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

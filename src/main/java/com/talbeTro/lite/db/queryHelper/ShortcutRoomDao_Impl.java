/*
 * Maps rows of the `shortcuts2` table to and from `ShortcutRow` and the lighter `AbcShorcutItem`
 * on top of a Room database. The constructor prepares one statement holder per kind of write:
 * insert, delete-by-id, full update, and the launch counter bump. The `*Sync` writes and
 * `addLaunch` run on the calling thread, each inside its own transaction. `getItem`, `getDbRow`,
 * `getItemByUri` and `getItems` are suspend functions seen from Java: they hand a `Callable` to
 * `CoroutinesRoom.execute` and return its `Object` result. Every single-row read returns null when
 * no row matches.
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

import com.talbeTro.lite.db.AbcShorcutItem;
import com.talbeTro.lite.db.tables.ShortcutRow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class ShortcutRoomDao_Impl extends ShortcutRoomDao {
  /**
   * Database that every adapter and query here runs against; the same instance is passed to each
   * adapter in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes all nine columns of a `ShortcutRow` in one INSERT; `insertSync` is its only user.
   */
  private final EntityInsertionAdapter<ShortcutRow> __insertionAdapterOfShortcutRow;

  /**
   * Deletes by `_id` alone, so only the id of the passed row matters.
   */
  private final EntityDeletionOrUpdateAdapter<ShortcutRow> __deletionAdapterOfShortcutRow;

  /**
   * Rewrites every column of the row whose `_id` matches the passed row's id.
   */
  private final EntityDeletionOrUpdateAdapter<ShortcutRow> __updateAdapterOfShortcutRow;

  /**
   * One compiled statement shared across calls to `addLaunch`, which must acquire it before
   * binding and release it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfAddLaunch;

  public ShortcutRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShortcutRow = new EntityInsertionAdapter<ShortcutRow>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes below: index 1 is `_id`, index 9 is
        // `image_version`; reordering one without the other writes values into the wrong columns.
        return "INSERT OR ABORT INTO `shortcuts2`(`_id`,`label`,`launch`,`last_launch`,`intent_uri`,`image`,`starred`,`install_date`,`image_version`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortcutRow value) {
        // A null id is bound as SQL NULL rather than skipped, so the statement always has all nine
        // parameters bound.
        if (value.getDbid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbid());
        }
        if (value.getDbLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDbLabel());
        }
        // Launch count and image version are primitives and are bound directly, with no null
        // branch.
        stmt.bindLong(3, value.getLaunchCount());
        if (value.getDbLastUse() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDbLastUse());
        }
        if (value.getUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUri());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getImage());
        }
        final int _tmp;
        // Booleans are stored as integers, 1 for starred and 0 otherwise; the readers below turn
        // any nonzero value back into true.
        _tmp = value.isStarred() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getInstallDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getInstallDate());
        }
        stmt.bindLong(9, value.getImageVersion());
      }
    };
    this.__deletionAdapterOfShortcutRow = new EntityDeletionOrUpdateAdapter<ShortcutRow>(__db) {
      @Override
      public String createQuery() {
        // If the row's id is null it is bound as NULL, and `_id = NULL` matches nothing in SQL, so
        // the delete affects zero rows.
        return "DELETE FROM `shortcuts2` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortcutRow value) {
        if (value.getDbid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbid());
        }
      }
    };
    this.__updateAdapterOfShortcutRow = new EntityDeletionOrUpdateAdapter<ShortcutRow>(__db) {
      @Override
      public String createQuery() {
        // Parameter 10 is the WHERE id while parameters 1 to 9 are the new values, so `_id` is
        // written back to the same value it is matched on.
        return "UPDATE OR ABORT `shortcuts2` SET `_id` = ?,`label` = ?,`launch` = ?,`last_launch` = ?,`intent_uri` = ?,`image` = ?,`starred` = ?,`install_date` = ?,`image_version` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortcutRow value) {
        if (value.getDbid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbid());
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
        if (value.getUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUri());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getImage());
        }
        final int _tmp;
        _tmp = value.isStarred() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getInstallDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getInstallDate());
        }
        stmt.bindLong(9, value.getImageVersion());
        // The id is bound a second time for the WHERE clause; with a null id no row matches and
        // the update count is 0.
        if (value.getDbid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDbid());
        }
      }
    };
    this.__preparedStmtOfAddLaunch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `strftime('%s','now')` gives whole seconds since the Unix epoch, and the factor 1000
        // turns them into milliseconds, e.g. 1000 s becomes 1,000,000 ms; the launch count grows
        // by exactly one per call.
        final String _query = "update shortcuts2 set launch=launch+1, last_launch=strftime('%s','now') * 1000 where _id=?";
        return _query;
      }
    };
  }

  @Override
  public long insertSync(final ShortcutRow dbrow) {
    // The insert runs in its own transaction; if it throws, `setTransactionSuccessful` is skipped
    // and `endTransaction` in the finally block rolls it back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the new row; an OR ABORT conflict raises an
      // exception instead of returning.
      long _result = __insertionAdapterOfShortcutRow.insertAndReturnId(dbrow);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected int deleteSync(final ShortcutRow dbrow) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // `handle` returns how many rows were deleted, so the result is 0 or the count matched by
      // the id.
      _total +=__deletionAdapterOfShortcutRow.handle(dbrow);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSync(final ShortcutRow dbrow) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; 0 tells the caller that no row had the given id.
      _total +=__updateAdapterOfShortcutRow.handle(dbrow);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addLaunch(final long id) {
    // The statement must be acquired before binding and given back in the finally block, otherwise
    // later calls could not reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddLaunch.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // Binding happens before the transaction begins; only the UPDATE itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction`, so the statement is handed back whether the update
      // succeeded or threw.
      __preparedStmtOfAddLaunch.release(_stmt);
    }
  }

  @Override
  public Object getItem(final long id, final Continuation<? super AbcShorcutItem> continuation) {
    // Selects only seven columns, leaving out `image` and `install_date`, which `AbcShorcutItem`
    // does not take.
    final String _sql = "select _id, label, launch, last_launch, intent_uri, starred, image_version from shortcuts2 where _id=?";
    // The pooled query is bound here on the caller's thread and released inside the callable,
    // after the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The `false` argument runs the read outside a transaction; the callable's result, or null,
    // becomes the suspend function's result.
    return CoroutinesRoom.execute(__db, false, new Callable<AbcShorcutItem>() {
      @Override
      public AbcShorcutItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Each lookup throws if the column is missing, so a schema change that drops one of
          // these columns fails here rather than yielding defaults.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "intent_uri");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final AbcShorcutItem _result;
          // Only the first row is read; since `_id` is the filter, at most one match is expected.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunch;
            _tmpLaunch = _cursor.getInt(_cursorIndexOfLaunch);
            final Long _tmpLastLaunch;
            // `last_launch` keeps SQL NULL as a null `Long`, so a shortcut never launched is told
            // apart from one launched at time 0.
            if (_cursor.isNull(_cursorIndexOfLastLaunch)) {
              _tmpLastLaunch = null;
            } else {
              _tmpLastLaunch = _cursor.getLong(_cursorIndexOfLastLaunch);
            }
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            // Any nonzero stored value counts as starred, matching the 1/0 written by the
            // adapters.
            _tmpStarred = _tmp != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _result = new AbcShorcutItem(_tmpId,_tmpName,_tmpLaunch,_tmpLastLaunch,_tmpUri,_tmpStarred,_tmpImageVersion);
          } else {
            // No row with this id gives a null item, not an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor is closed before the query is released, and both happen even if reading a
          // column throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getDbRow(final long id, final Continuation<? super ShortcutRow> continuation) {
    // `select *` returns all nine columns, so the full `ShortcutRow`, image bytes included, is
    // rebuilt.
    final String _sql = "select * from shortcuts2 where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<ShortcutRow>() {
      @Override
      public ShortcutRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "intent_uri");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "install_date");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final ShortcutRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpDbid;
            // The id is read as a nullable `Long` because `ShortcutRow` holds it that way, even
            // though the row was matched by id.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpDbid = null;
            } else {
              _tmpDbid = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpDbLabel;
            _tmpDbLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunch);
            final Long _tmpDbLastUse;
            if (_cursor.isNull(_cursorIndexOfLastLaunch)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfLastLaunch);
            }
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final byte[] _tmpImage;
            // `getBlob` is used without a null check, so a row stored with no image yields
            // whatever the cursor returns for NULL.
            _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final Long _tmpInstallDate;
            // A missing install date stays null instead of becoming 0.
            if (_cursor.isNull(_cursorIndexOfInstallDate)) {
              _tmpInstallDate = null;
            } else {
              _tmpInstallDate = _cursor.getLong(_cursorIndexOfInstallDate);
            }
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            // Constructor arguments follow the same order as the insert columns, from id through
            // image version.
            _result = new ShortcutRow(_tmpDbid,_tmpDbLabel,_tmpLaunchCount,_tmpDbLastUse,_tmpUri,_tmpImage,_tmpStarred,_tmpInstallDate,_tmpImageVersion);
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

  @Override
  public byte[] getItemImageSync(final long id) {
    // Runs straight on the calling thread, with no coroutine and no transaction, and fetches only
    // the image column.
    final String _sql = "select image from shortcuts2 where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final byte[] _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is used directly because the query selects a single column.
        _result = _cursor.getBlob(0);
      } else {
        _result = null;
      }
      // Returns null both when no row has this id and, depending on the cursor, when the stored
      // image is NULL.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released after the cursor closes, so it can be reused by the next
      // `acquire`.
      _statement.release();
    }
  }

  @Override
  public Object getItemByUri(final String uri, final Continuation<? super ShortcutRow> continuation) {
    // Matches on the full intent URI string; if several rows share it, only the first one the
    // cursor returns is used.
    final String _sql = "select * from shortcuts2 where intent_uri=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null URI is bound as NULL, and `intent_uri = NULL` never matches in SQL, so the result is
    // then null.
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<ShortcutRow>() {
      @Override
      public ShortcutRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastLaunch = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "intent_uri");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "install_date");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final ShortcutRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpDbid;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpDbid = null;
            } else {
              _tmpDbid = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpDbLabel;
            _tmpDbLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunch);
            final Long _tmpDbLastUse;
            if (_cursor.isNull(_cursorIndexOfLastLaunch)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfLastLaunch);
            }
            final String _tmpUri;
            _tmpUri = _cursor.getString(_cursorIndexOfUri);
            final byte[] _tmpImage;
            _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final Long _tmpInstallDate;
            if (_cursor.isNull(_cursorIndexOfInstallDate)) {
              _tmpInstallDate = null;
            } else {
              _tmpInstallDate = _cursor.getLong(_cursorIndexOfInstallDate);
            }
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            // Builds the same full row as `getDbRow`, image bytes included, so callers get every
            // stored field for the matched URI.
            _result = new ShortcutRow(_tmpDbid,_tmpDbLabel,_tmpLaunchCount,_tmpDbLastUse,_tmpUri,_tmpImage,_tmpStarred,_tmpInstallDate,_tmpImageVersion);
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

  @Override
  public Object getItems(final SupportSQLiteQuery query,
      final Continuation<? super List<AbcShorcutItem>> continuation) {
    // The caller supplies the whole query, so the columns it selects and the order of rows come
    // entirely from that query.
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcShorcutItem>>() {
      @Override
      public List<AbcShorcutItem> call() throws Exception {
        // The caller owns `query`, so it is not released here; only the cursor is closed at the
        // end.
        final Cursor _cursor = DBUtil.query(__db, query, false);
        try {
          // `getColumnIndex` returns -1 for a column the query did not select, and each branch
          // below then falls back to a default instead of failing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfLaunch = CursorUtil.getColumnIndex(_cursor, "launch");
          final int _cursorIndexOfLastLaunch = CursorUtil.getColumnIndex(_cursor, "last_launch");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndex(_cursor, "intent_uri");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndex(_cursor, "starred");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndex(_cursor, "image_version");
          // The list is sized from the row count up front, so filling it needs no regrowth; an
          // empty result gives an empty list, never null.
          final List<AbcShorcutItem> _result = new ArrayList<AbcShorcutItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AbcShorcutItem _item;
            final long _tmpId;
            // A query without `_id` yields 0 for every item's id.
            if (_cursorIndexOfId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursorIndexOfLabel == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfLabel);
            }
            final int _tmpLaunch;
            if (_cursorIndexOfLaunch == -1) {
              _tmpLaunch = 0;
            } else {
              _tmpLaunch = _cursor.getInt(_cursorIndexOfLaunch);
            }
            final Long _tmpLastLaunch;
            // Null is used both when `last_launch` was not selected and when the stored value is
            // NULL.
            if (_cursorIndexOfLastLaunch == -1 || _cursor.isNull(_cursorIndexOfLastLaunch)) {
              _tmpLastLaunch = null;
            } else {
              _tmpLastLaunch = _cursor.getLong(_cursorIndexOfLastLaunch);
            }
            final String _tmpUri;
            if (_cursorIndexOfUri == -1) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final boolean _tmpStarred;
            final int _tmp;
            if (_cursorIndexOfStarred == -1) {
              _tmp = 0;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfStarred);
            }
            // An unselected `starred` column reads as 0 and so as not starred.
            _tmpStarred = _tmp != 0;
            final int _tmpImageVersion;
            if (_cursorIndexOfImageVersion == -1) {
              _tmpImageVersion = 0;
            } else {
              _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            }
            // One item is added per cursor row, keeping the order the caller's query produced.
            _item = new AbcShorcutItem(_tmpId,_tmpName,_tmpLaunch,_tmpLastLaunch,_tmpUri,_tmpStarred,_tmpImageVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the caller's query object is left as it was.
          _cursor.close();
        }
      }
    }, continuation);
  }
}

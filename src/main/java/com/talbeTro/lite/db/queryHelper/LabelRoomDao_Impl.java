/*
 * Maps two SQLite tables, labels2 and dyn_labels, to the label objects the app uses. Writes go
 * through reusable insert, update and delete adapters plus two cached statements. Reads are
 * parameterised selects whose cursors are copied field by field into LabelRow, DynamicLabelRow,
 * AbcLabelItem, Label or MinimalLabel. Everything runs against the one RoomDatabase given to the
 * constructor, which also backs every cached statement held in the fields. Methods ending in Sync,
 * and addLaunch, run on the calling thread; the rest hand a Callable to CoroutinesRoom.execute and
 * finish through a Kotlin continuation. Each write is wrapped in begin, mark-successful and end,
 * so an exception before the mark rolls the change back.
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

import com.talbeTro.lite.db.AbcLabelItem;
import com.talbeTro.lite.db.tables.DynamicLabelRow;
import com.talbeTro.lite.db.tables.LabelRow;
import com.talbeTro.lite.model.Label;
import com.talbeTro.lite.model.MinimalLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The adapter fields are declared with raw types and then filled with typed anonymous subclasses.
 * Calling handle or insertAndReturnId on those raw types raises unchecked warnings, and this
 * annotation silences them for the whole class.
 */
@SuppressWarnings("unchecked")
public final class LabelRoomDao_Impl extends LabelRoomDao {
  /**
   * Every adapter, shared statement and query in this class runs against this one database.
   * Transactions are begun and ended on it directly, so each write method opens and closes its own
   * transaction around a single statement.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT for LabelRow. It binds all thirteen labels2 columns in the order of the column
   * list in its createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLabelRow;

  /**
   * Reusable INSERT for DynamicLabelRow, covering the eight dyn_labels columns: the id and seven
   * flags.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDynamicLabelRow;

  /**
   * Deletes one labels2 row matched only by its _id. Every other field of the LabelRow passed in
   * is ignored, so a row object holding just the right id is enough.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLabelRow;

  /**
   * Rewrites every labels2 column of the row whose _id equals the LabelRow's id. Fields the caller
   * did not fill are written as they stand, not skipped.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLabelRow;

  /**
   * Same full-row rewrite for dyn_labels, keyed by the DynamicLabelRow id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDynamicLabelRow;

  /**
   * Cached DELETE-by-id statement for dyn_labels. deleteDynamicLabelSync acquires it and returns
   * it in its finally block, so repeated deletes reuse one statement object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDynamicLabelSync;

  /**
   * Cached counter-bump statement used by addLaunch. It is acquired and released around each call,
   * like the delete above.
   */
  private final SharedSQLiteStatement __preparedStmtOfAddLaunch;

  /**
   * Builds each adapter and shared statement once and ties it to the given database. No SQL is
   * executed here; the objects only hold the SQL text and the binding rules until a method uses
   * them.
   */
  public LabelRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLabelRow = new EntityInsertionAdapter<LabelRow>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a clash on a unique column, end the
        // statement with an exception instead of replacing or skipping the existing row. The
        // thirteen placeholders are filled by bind below, in column order.
        return "INSERT OR ABORT INTO `labels2`(`_id`,`label`,`launch`,`last_launch`,`icon`,`layout`,`image`,`starred`,`id_dynamic`,`fixed_sort`,`toolbar`,`multi_icon`,`image_version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelRow value) {
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        // The launch count, layout and image version come from primitive getters on this path.
        // They are bound directly, with no null branch.
        stmt.bindLong(3, value.getLaunchCount());
        if (value.getDbLastUse() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDbLastUse());
        }
        if (value.getLabelIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLabelIcon());
        }
        stmt.bindLong(6, value.getLabelLayout());
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getImage());
        }
        final int _tmp;
        // SQLite has no boolean type, so starred, toolbar and multi_icon are stored as 1 or 0.
        // Every reader in this class turns them back into booleans with a test against 0.
        _tmp = value.isStarred() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getDynamicLabelId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDynamicLabelId());
        }
        if (value.getSortState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSortState());
        }
        final int _tmp_1;
        _tmp_1 = value.getToolbar() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getMultiIcon() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.getImageVersion());
      }
    };
    this.__insertionAdapterOfDynamicLabelRow = new EntityInsertionAdapter<DynamicLabelRow>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT again: a conflicting insert throws, and the caller's transaction is then ended
        // without being marked successful.
        return "INSERT OR ABORT INTO `dyn_labels`(`_id`,`apps`,`bookmarks`,`contacts`,`labels`,`shortcuts`,`no_labels`,`starred`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicLabelRow value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final int _tmp;
        _tmp = value.getApps() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getBookmarks() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getContacts() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getLabels() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getShortcuts() ? 1 : 0;
        stmt.bindLong(6, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getItemsNoLabels() ? 1 : 0;
        stmt.bindLong(7, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getStarred() ? 1 : 0;
        stmt.bindLong(8, _tmp_6);
      }
    };
    this.__deletionAdapterOfLabelRow = new EntityDeletionOrUpdateAdapter<LabelRow>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and `_id = NULL` is never true in SQL. Such a delete removes
        // nothing, and handle reports 0 rows.
        return "DELETE FROM `labels2` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelRow value) {
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
      }
    };
    this.__updateAdapterOfLabelRow = new EntityDeletionOrUpdateAdapter<LabelRow>(__db) {
      @Override
      public String createQuery() {
        // Sets _id as well as the data columns. Both the SET _id value and the WHERE _id value
        // come from getDbId, so the id of the row never changes through this statement.
        return "UPDATE OR ABORT `labels2` SET `_id` = ?,`label` = ?,`launch` = ?,`last_launch` = ?,`icon` = ?,`layout` = ?,`image` = ?,`starred` = ?,`id_dynamic` = ?,`fixed_sort` = ?,`toolbar` = ?,`multi_icon` = ?,`image_version` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelRow value) {
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        stmt.bindLong(3, value.getLaunchCount());
        if (value.getDbLastUse() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDbLastUse());
        }
        if (value.getLabelIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLabelIcon());
        }
        stmt.bindLong(6, value.getLabelLayout());
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getImage());
        }
        final int _tmp;
        _tmp = value.isStarred() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getDynamicLabelId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDynamicLabelId());
        }
        if (value.getSortState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSortState());
        }
        final int _tmp_1;
        _tmp_1 = value.getToolbar() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getMultiIcon() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.getImageVersion());
        // The same id is bound a second time for the WHERE clause. With a null id nothing matches,
        // and handle returns 0.
        if (value.getDbId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDbId());
        }
      }
    };
    this.__updateAdapterOfDynamicLabelRow = new EntityDeletionOrUpdateAdapter<DynamicLabelRow>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight SET values in column order, then the WHERE key. The id bound at
        // 1 and at 9 is the same value, so the row keeps its id.
        return "UPDATE OR ABORT `dyn_labels` SET `_id` = ?,`apps` = ?,`bookmarks` = ?,`contacts` = ?,`labels` = ?,`shortcuts` = ?,`no_labels` = ?,`starred` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DynamicLabelRow value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final int _tmp;
        _tmp = value.getApps() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getBookmarks() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getContacts() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getLabels() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getShortcuts() ? 1 : 0;
        stmt.bindLong(6, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getItemsNoLabels() ? 1 : 0;
        stmt.bindLong(7, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getStarred() ? 1 : 0;
        stmt.bindLong(8, _tmp_6);
        // WHERE key at position 9. A null id matches no row, so the update touches nothing.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteDynamicLabelSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has a single placeholder, the dyn_labels _id to delete. deleteDynamicLabelSync binds it
        // before every run.
        final String _query = "DELETE FROM dyn_labels WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddLaunch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `launch=launch+1` is computed inside SQLite, so concurrent calls each add one without a
        // read-modify-write race in Java. last_launch is the current time in epoch milliseconds.
        final String _query = "update labels2 set launch=launch+1,last_launch=strftime('%s','now') * 1000 where _id=?";
        return _query;
      }
    };
  }

  /**
   * Runs on the calling thread and returns the rowid that insertAndReturnId reports for the new
   * labels2 row. If the insert throws, the success mark is skipped. endTransaction then rolls
   * back, and the exception reaches the caller.
   */
  @Override
  public long insertSync(final LabelRow row) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLabelRow.insertAndReturnId(row);
      // The success mark must come after the insert and before endTransaction. Without it,
      // endTransaction would roll back even an insert that worked.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending version of an insert, for dyn_labels. CoroutinesRoom.execute is called with
   * inTransaction false, so the Callable opens its own transaction. The returned Object follows
   * the Kotlin suspend convention and finally delivers the new rowid as a Long.
   */
  @Override
  public Object insertDynamicLabel(final DynamicLabelRow dynamicLabel,
      Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfDynamicLabelRow.insertAndReturnId(dynamicLabel);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs on the calling thread. Returns how many labels2 rows were removed; 0 means no row carried
   * the LabelRow's id, which includes a null id.
   */
  @Override
  protected int deleteSync(final LabelRow row) {
    __db.beginTransaction();
    try {
      // The count starts at 0 and takes the value from handle. handle returns the number of rows
      // the DELETE affected for this one row object.
      int _total = 0;
      _total += __deletionAdapterOfLabelRow.handle(row);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs on the calling thread and returns how many labels2 rows the update changed. 0 signals
   * that no row had that id, so callers can use it to decide whether to insert instead.
   */
  @Override
  public int updateSync(final LabelRow row) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfLabelRow.handle(row);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending update of one dyn_labels row. The affected-row count from handle is discarded and
   * Unit.INSTANCE is returned, so a caller cannot tell from the result whether any row matched.
   */
  @Override
  public Object updateDynamycLabel(final DynamicLabelRow item, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDynamicLabelRow.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs on the calling thread. It binds the id before opening the transaction and returns the
   * count from executeUpdateDelete, which is 0 when no dyn_labels row has that id.
   */
  @Override
  protected int deleteDynamicLabelSync(final long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDynamicLabelSync.acquire();
    int _argIndex = 1;
    // Index 1 is the only placeholder. Binding overwrites any value left on the shared statement
    // by a previous call.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, inside finally. The next acquire can then
      // reuse it even when the delete threw.
      __preparedStmtOfDeleteDynamicLabelSync.release(_stmt);
    }
  }

  /**
   * Runs on the calling thread. It adds one to launch and stamps last_launch on the labels2 row
   * with this id; for example, a launch count of 4 becomes 5. Returns the number of rows updated,
   * 0 when the id does not exist.
   */
  @Override
  public int addLaunch(final long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddLaunch.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released in finally, after the transaction ends, so a failed update does
      // not leave it held.
      __preparedStmtOfAddLaunch.release(_stmt);
    }
  }

  /**
   * Suspending read of one labels2 row as an AbcLabelItem, or null when no row has the id. The
   * select lists every column except image, so the blob is not loaded here; getItemImageSync reads
   * it on its own.
   */
  @Override
  public Object getItem(final long id, Continuation<? super AbcLabelItem> continuation) {
    final String _sql = "select _id, label, launch, last_launch, icon, layout, starred, id_dynamic, fixed_sort, toolbar, multi_icon, image_version from labels2 where _id=?";
    // Takes a pooled query sized for one argument. It is bound on the caller's thread here and
    // returned to the pool in the Callable's finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<AbcLabelItem>() {
      @Override
      public AbcLabelItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indices are looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws if a name is missing from the result. Renaming a column
          // in the SQL string without renaming it here therefore fails at run time, not at build
          // time.
          final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfLabelLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDynamicLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_dynamic");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final AbcLabelItem _result;
          // Only the first row is read. An empty cursor yields null; any further matching rows are
          // ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            // _id is read straight into a primitive long. The AbcLabelItem path keeps no null id,
            // unlike getDbRow, which uses a nullable Long.
            _tmpId = _cursor.getLong(_cursorIndexOfDbId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpDbLastUse;
            // last_launch, icon and id_dynamic may be NULL, so isNull is checked first. A null
            // wrapper is kept instead of letting the cursor return a number.
            if(_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final Integer _tmpIcon;
            if(_cursor.isNull(_cursorIndexOfLabelIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfLabelIcon);
            }
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLabelLayout);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStarred);
            // Any nonzero stored value counts as true. A stored 1 or 2 both give true; only 0
            // gives false.
            _tmpStarred = _tmp != 0;
            final Long _tmpDynamicLabel;
            if(_cursor.isNull(_cursorIndexOfDynamicLabelId)) {
              _tmpDynamicLabel = null;
            } else {
              _tmpDynamicLabel = _cursor.getLong(_cursorIndexOfDynamicLabelId);
            }
            final String _tmpSortState;
            _tmpSortState = _cursor.getString(_cursorIndexOfSortState);
            final boolean _tmpShowInToolbar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
            _tmpShowInToolbar = _tmp_1 != 0;
            final boolean _tmpMultiIcon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            // The twelve constructor arguments are positional and follow the select's column
            // order. A column added to the select must also be added here in the matching place of
            // AbcLabelItem's constructor.
            _result = new AbcLabelItem(_tmpId,_tmpLabel,_tmpCount,_tmpDbLastUse,_tmpIcon,_tmpLayout,_tmpStarred,_tmpDynamicLabel,_tmpSortState,_tmpShowInToolbar,_tmpMultiIcon,_tmpImageVersion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool. Both steps run even if
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspending read of the full labels2 row, including the image blob, as a LabelRow, or null when
   * the id is absent. Because it uses select *, the lookups below depend on the table's own column
   * names, not on a written-out list.
   */
  @Override
  public Object getDbRow(final long id, Continuation<? super LabelRow> continuation) {
    final String _sql = "select * from labels2 where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<LabelRow>() {
      @Override
      public LabelRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfLabelLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDynamicLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_dynamic");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final LabelRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpDbId;
            // The id goes into a nullable Long here, matching LabelRow's nullable id. A NULL
            // stored id therefore stays null instead of being read as a number.
            if(_cursor.isNull(_cursorIndexOfDbId)) {
              _tmpDbId = null;
            } else {
              _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
            }
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpLaunchCount;
            _tmpLaunchCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpDbLastUse;
            if(_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final Integer _tmpLabelIcon;
            if(_cursor.isNull(_cursorIndexOfLabelIcon)) {
              _tmpLabelIcon = null;
            } else {
              _tmpLabelIcon = _cursor.getInt(_cursorIndexOfLabelIcon);
            }
            final int _tmpLabelLayout;
            _tmpLabelLayout = _cursor.getInt(_cursorIndexOfLabelLayout);
            final byte[] _tmpImage;
            // The image blob is read without an isNull check and handed straight to LabelRow. The
            // row object carries whatever the cursor returns for that column.
            _tmpImage = _cursor.getBlob(_cursorIndexOfImage);
            final boolean _tmpIsStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp != 0;
            final Long _tmpDynamicLabelId;
            if(_cursor.isNull(_cursorIndexOfDynamicLabelId)) {
              _tmpDynamicLabelId = null;
            } else {
              _tmpDynamicLabelId = _cursor.getLong(_cursorIndexOfDynamicLabelId);
            }
            final String _tmpSortState;
            _tmpSortState = _cursor.getString(_cursorIndexOfSortState);
            final boolean _tmpToolbar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
            _tmpToolbar = _tmp_1 != 0;
            final boolean _tmpMultiIcon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            // Thirteen positional arguments in table column order, the same order the insert and
            // update adapters bind. Keeping the three in step lets a row read here be written back
            // unchanged through updateSync.
            _result = new LabelRow(_tmpDbId,_tmpLabel,_tmpLaunchCount,_tmpDbLastUse,_tmpLabelIcon,_tmpLabelLayout,_tmpImage,_tmpIsStarred,_tmpDynamicLabelId,_tmpSortState,_tmpToolbar,_tmpMultiIcon,_tmpImageVersion);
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

  /**
   * Synchronous read of just the image column for one label. The cursor has a single column, so
   * index 0 is used without a name lookup. Returns null when no row has the id.
   */
  @Override
  public byte[] getItemImageSync(final long id) {
    final String _sql = "select image from labels2 where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final byte[] _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getBlob(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending lookup of a label by its exact text, using `=`. A null label binds NULL, and `label
   * = NULL` matches nothing, so the result is null. Only the first matching row is used, and with
   * no ORDER BY the query does not fix which of several equal labels that is.
   */
  @Override
  public Object getItemByLabel(final String label, Continuation<? super AbcLabelItem> continuation) {
    final String _sql = "select _id, label, launch, last_launch, icon, layout, starred, id_dynamic, fixed_sort, toolbar, multi_icon, image_version from labels2 where label=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound on the caller's thread before execute. The Callable therefore only
    // reads the already-bound pooled query.
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<AbcLabelItem>() {
      @Override
      public AbcLabelItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfLabelLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDynamicLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_dynamic");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final AbcLabelItem _result;
          // Same mapping as in getItem. Only the way the row is found differs; the twelve columns
          // and their null handling are identical.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDbId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpDbLastUse;
            if(_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final Integer _tmpIcon;
            if(_cursor.isNull(_cursorIndexOfLabelIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfLabelIcon);
            }
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLabelLayout);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpStarred = _tmp != 0;
            final Long _tmpDynamicLabel;
            if(_cursor.isNull(_cursorIndexOfDynamicLabelId)) {
              _tmpDynamicLabel = null;
            } else {
              _tmpDynamicLabel = _cursor.getLong(_cursorIndexOfDynamicLabelId);
            }
            final String _tmpSortState;
            _tmpSortState = _cursor.getString(_cursorIndexOfSortState);
            final boolean _tmpShowInToolbar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
            _tmpShowInToolbar = _tmp_1 != 0;
            final boolean _tmpMultiIcon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _result = new AbcLabelItem(_tmpId,_tmpLabel,_tmpCount,_tmpDbLastUse,_tmpIcon,_tmpLayout,_tmpStarred,_tmpDynamicLabel,_tmpSortState,_tmpShowInToolbar,_tmpMultiIcon,_tmpImageVersion);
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

  /**
   * Suspending read of one dyn_labels row as a DynamicLabelRow, or null when the id is absent.
   * Each of the seven flag columns is read as an int and compared with 0.
   */
  @Override
  public Object getDynamicLabel(final long id, Continuation<? super DynamicLabelRow> continuation) {
    final String _sql = "select * from dyn_labels where _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<DynamicLabelRow>() {
      @Override
      public DynamicLabelRow call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarks");
          final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
          final int _cursorIndexOfItemsNoLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "no_labels");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final DynamicLabelRow _result;
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            // The dyn_labels id is kept nullable, matching DynamicLabelRow's id type and the null
            // check its adapters make when binding.
            if(_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final boolean _tmpApps;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfApps);
            _tmpApps = _tmp != 0;
            final boolean _tmpBookmarks;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBookmarks);
            _tmpBookmarks = _tmp_1 != 0;
            final boolean _tmpContacts;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfContacts);
            _tmpContacts = _tmp_2 != 0;
            final boolean _tmpLabels;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLabels);
            _tmpLabels = _tmp_3 != 0;
            final boolean _tmpShortcuts;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShortcuts);
            _tmpShortcuts = _tmp_4 != 0;
            final boolean _tmpItemsNoLabels;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfItemsNoLabels);
            _tmpItemsNoLabels = _tmp_5 != 0;
            final boolean _tmpIsStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpIsStarred = _tmp_6 != 0;
            // Eight positional arguments in the table's column order, the same order the insert
            // and update adapters bind.
            _result = new DynamicLabelRow(_tmpId,_tmpApps,_tmpBookmarks,_tmpContacts,_tmpLabels,_tmpShortcuts,_tmpItemsNoLabels,_tmpIsStarred);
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

  /**
   * Suspending read of every labels2 row, in three sort steps. Rows with toolbar=1 come first.
   * Next, min(_id, 0) is 0 for any non-negative id but the id itself for a negative one, so
   * negative ids come ahead of the rest, most negative first. Ties are then broken by
   * upper(label), which ignores case.
   */
  @Override
  public Object getAllItemsCursorForNotification(Continuation<? super List<AbcLabelItem>> continuation) {
    // Example, all with toolbar 0: ids -2, -1, 7 "beta", 5 "Alpha" give sort keys -2, -1, 0, 0.
    // The order is therefore -2, -1, then 5 "Alpha" before 7 "beta", since upper turns them into
    // ALPHA and BETA.
    final String _sql = "select _id, label, launch, last_launch, icon, layout, starred, id_dynamic, fixed_sort, toolbar, multi_icon, image_version from labels2 l order by toolbar desc, min(l._id, 0), upper(l.label)";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcLabelItem>>() {
      @Override
      public List<AbcLabelItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDynamicId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_dynamic");
          final int _cursorIndexOfFixedSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          // The list is sized from getCount, the number of result rows. An empty table gives an
          // empty list, never null.
          final List<AbcLabelItem> _result = new ArrayList<AbcLabelItem>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits each row exactly once,
          // in the query's sort order.
          while(_cursor.moveToNext()) {
            final AbcLabelItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final Long _tmpLastUse;
            if(_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final Integer _tmpIcon;
            if(_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            }
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLayout);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final Long _tmpDynamicId;
            if(_cursor.isNull(_cursorIndexOfDynamicId)) {
              _tmpDynamicId = null;
            } else {
              _tmpDynamicId = _cursor.getLong(_cursorIndexOfDynamicId);
            }
            final String _tmpSortState;
            _tmpSortState = _cursor.getString(_cursorIndexOfFixedSort);
            final boolean _tmpShowInToolbar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
            _tmpShowInToolbar = _tmp_1 != 0;
            final boolean _tmpMultiIcon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            // Each row becomes one AbcLabelItem with the same twelve-field mapping as getItem,
            // then is appended in cursor order.
            _item = new AbcLabelItem(_tmpId,_tmpLabel,_tmpCount,_tmpLastUse,_tmpIcon,_tmpLayout,_tmpStarred,_tmpDynamicId,_tmpSortState,_tmpShowInToolbar,_tmpMultiIcon,_tmpImageVersion);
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

  /**
   * Suspending read of rows whose multi_icon equals exactly 1. The Java side treats any nonzero
   * value as true, but this filter only matches the value 1 that the adapters write. There is no
   * ORDER BY, so the list order is whatever SQLite returns.
   */
  @Override
  public Object getAllMultiIconsLabels(Continuation<? super List<AbcLabelItem>> continuation) {
    final String _sql = "select _id, label, launch, last_launch, icon, layout, starred, id_dynamic, fixed_sort, toolbar, multi_icon, image_version from labels2 where multi_icon = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcLabelItem>>() {
      @Override
      public List<AbcLabelItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfLabelLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDynamicLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_dynamic");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final List<AbcLabelItem> _result = new ArrayList<AbcLabelItem>(_cursor.getCount());
          // Same per-row mapping as the other AbcLabelItem lists. Only the WHERE clause differs.
          while(_cursor.moveToNext()) {
            final AbcLabelItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpDbLastUse;
            if(_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final Integer _tmpIcon;
            if(_cursor.isNull(_cursorIndexOfLabelIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfLabelIcon);
            }
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLabelLayout);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpStarred = _tmp != 0;
            final Long _tmpDynamicLabel;
            if(_cursor.isNull(_cursorIndexOfDynamicLabelId)) {
              _tmpDynamicLabel = null;
            } else {
              _tmpDynamicLabel = _cursor.getLong(_cursorIndexOfDynamicLabelId);
            }
            final String _tmpSortState;
            _tmpSortState = _cursor.getString(_cursorIndexOfSortState);
            final boolean _tmpShowInToolbar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
            _tmpShowInToolbar = _tmp_1 != 0;
            final boolean _tmpMultiIcon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcLabelItem(_tmpId,_tmpLabel,_tmpCount,_tmpDbLastUse,_tmpIcon,_tmpLayout,_tmpStarred,_tmpDynamicLabel,_tmpSortState,_tmpShowInToolbar,_tmpMultiIcon,_tmpImageVersion);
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

  /**
   * Suspending read of all labels2 rows with _id > 0, so rows with zero or negative ids are left
   * out. Those include the negative-id rows that getAllItemsCursorForNotification places first.
   * There is no ORDER BY.
   */
  @Override
  public Object getAllItemsForExport(Continuation<? super List<AbcLabelItem>> continuation) {
    final String _sql = "select _id, label, launch, last_launch, icon, layout, starred, id_dynamic, fixed_sort, toolbar, multi_icon, image_version from labels2 l where _id > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcLabelItem>>() {
      @Override
      public List<AbcLabelItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDynamicId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_dynamic");
          final int _cursorIndexOfFixedSort = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final List<AbcLabelItem> _result = new ArrayList<AbcLabelItem>(_cursor.getCount());
          // Rows are mapped one by one into AbcLabelItem in the same way as the notification list,
          // image excluded.
          while(_cursor.moveToNext()) {
            final AbcLabelItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final Long _tmpLastUse;
            if(_cursor.isNull(_cursorIndexOfLastUse)) {
              _tmpLastUse = null;
            } else {
              _tmpLastUse = _cursor.getLong(_cursorIndexOfLastUse);
            }
            final Integer _tmpIcon;
            if(_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            }
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLayout);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStarred);
            _tmpStarred = _tmp != 0;
            final Long _tmpDynamicId;
            if(_cursor.isNull(_cursorIndexOfDynamicId)) {
              _tmpDynamicId = null;
            } else {
              _tmpDynamicId = _cursor.getLong(_cursorIndexOfDynamicId);
            }
            final String _tmpSortState;
            _tmpSortState = _cursor.getString(_cursorIndexOfFixedSort);
            final boolean _tmpShowInToolbar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
            _tmpShowInToolbar = _tmp_1 != 0;
            final boolean _tmpMultiIcon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcLabelItem(_tmpId,_tmpLabel,_tmpCount,_tmpLastUse,_tmpIcon,_tmpLayout,_tmpStarred,_tmpDynamicId,_tmpSortState,_tmpShowInToolbar,_tmpMultiIcon,_tmpImageVersion);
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

  /**
   * Suspending count of labels2 rows with toolbar=1. count(*) without GROUP BY always returns
   * exactly one row holding a number. An empty table therefore gives 0, and the null branches
   * below are not reached by this query.
   */
  @Override
  public Object getCheckedCountForNotification(Continuation<? super Integer> continuation) {
    final String _sql = "select count(*) from labels2 l where l.toolbar=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // The single result column is read by index 0, since count(*) has no column name to look
          // up.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if(_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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

  /**
   * Suspending read of the toolbar=1 rows, sorted by label as stored. It does not use the upper()
   * step or the negative-id-first step of getAllItemsCursorForNotification, so the two lists can
   * order the same labels differently.
   */
  @Override
  public Object notificationLabels(Continuation<? super List<AbcLabelItem>> continuation) {
    final String _sql = "select _id, label, launch, last_launch, icon, layout, starred, id_dynamic, fixed_sort, toolbar, multi_icon, image_version from labels2 where toolbar=1 order by label";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcLabelItem>>() {
      @Override
      public List<AbcLabelItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndexOrThrow(_cursor, "last_launch");
          final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfLabelLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final int _cursorIndexOfDynamicLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "id_dynamic");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
          final List<AbcLabelItem> _result = new ArrayList<AbcLabelItem>(_cursor.getCount());
          // Same mapping per row as the other AbcLabelItem lists. The cursor already contains only
          // toolbar rows, so every item's toolbar flag comes out true.
          while(_cursor.moveToNext()) {
            final AbcLabelItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            final Long _tmpDbLastUse;
            if(_cursor.isNull(_cursorIndexOfDbLastUse)) {
              _tmpDbLastUse = null;
            } else {
              _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
            }
            final Integer _tmpIcon;
            if(_cursor.isNull(_cursorIndexOfLabelIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getInt(_cursorIndexOfLabelIcon);
            }
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLabelLayout);
            final boolean _tmpStarred;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpStarred = _tmp != 0;
            final Long _tmpDynamicLabel;
            if(_cursor.isNull(_cursorIndexOfDynamicLabelId)) {
              _tmpDynamicLabel = null;
            } else {
              _tmpDynamicLabel = _cursor.getLong(_cursorIndexOfDynamicLabelId);
            }
            final String _tmpSortState;
            _tmpSortState = _cursor.getString(_cursorIndexOfSortState);
            final boolean _tmpShowInToolbar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
            _tmpShowInToolbar = _tmp_1 != 0;
            final boolean _tmpMultiIcon;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_2 != 0;
            final int _tmpImageVersion;
            _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            _item = new AbcLabelItem(_tmpId,_tmpLabel,_tmpCount,_tmpDbLastUse,_tmpIcon,_tmpLayout,_tmpStarred,_tmpDynamicLabel,_tmpSortState,_tmpShowInToolbar,_tmpMultiIcon,_tmpImageVersion);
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

  /**
   * Suspending read of the labels2 ids whose linked dyn_labels row has apps=1. The inner join
   * already drops labels whose id_dynamic is NULL or points at no dyn_labels row. For example,
   * label 3 linked to dynamic row 8 with apps=1 gives [3].
   */
  @Override
  public Object getDynamicLabelsApps(Continuation<? super List<Long>> continuation) {
    final String _sql = "select sl._id from labels2 sl inner join dyn_labels l on sl.id_dynamic=l._id where sl.id_dynamic is not null and l.apps=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Each result row holds one id at index 0. If it is NULL it is kept as a null entry, so
          // the list length always equals the number of matched rows.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if(_cursor.isNull(0)) {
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

  /**
   * Same join and result shape as getDynamicLabelsApps, filtered on the bookmarks flag instead of
   * apps.
   */
  @Override
  public Object getDynamicLabelsBookmakrs(Continuation<? super List<Long>> continuation) {
    final String _sql = "select sl._id from labels2 sl inner join dyn_labels l on sl.id_dynamic=l._id where sl.id_dynamic is not null and l.bookmarks=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if(_cursor.isNull(0)) {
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

  /**
   * Same join and result shape as getDynamicLabelsApps, filtered on the contacts flag instead.
   */
  @Override
  public Object getDynamicLabelsContacts(Continuation<? super List<Long>> continuation) {
    final String _sql = "select sl._id from labels2 sl inner join dyn_labels l on sl.id_dynamic=l._id where sl.id_dynamic is not null and l.contacts=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if(_cursor.isNull(0)) {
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

  /**
   * Same join and result shape as getDynamicLabelsApps, filtered on the labels flag of the dynamic
   * row instead.
   */
  @Override
  public Object getDynamicLabelsLabels(Continuation<? super List<Long>> continuation) {
    final String _sql = "select sl._id from labels2 sl inner join dyn_labels l on sl.id_dynamic=l._id where sl.id_dynamic is not null and l.labels=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if(_cursor.isNull(0)) {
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

  /**
   * Same join and result shape as getDynamicLabelsApps, filtered on the shortcuts flag instead.
   */
  @Override
  public Object getDynamicLabelsShortcuts(Continuation<? super List<Long>> continuation) {
    final String _sql = "select sl._id from labels2 sl inner join dyn_labels l on sl.id_dynamic=l._id where sl.id_dynamic is not null and l.shortcuts=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if(_cursor.isNull(0)) {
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

  /**
   * Suspending read of one label merged with its dynamic definition into a Label, or null when the
   * id is absent. The left outer join keeps the label even when no dyn_labels row matches; the
   * joined columns are then NULL in the cursor.
   */
  @Override
  public Object getLabel(final long id, Continuation<? super Label> continuation) {
    // The columns are aliased as id and dynamicId so that the two _id columns from the two tables
    // do not clash. The lookups below use these aliases.
    final String _sql = "select\n        sl._id id, sl.label, sl.icon, sl.image, sl.fixed_sort, sl.layout, sl.toolbar, sl.multi_icon,\n        l._id dynamicId, l.apps, l.bookmarks, l.contacts, l.labels, l.shortcuts, l.no_labels, l.starred\n        from labels2 sl left outer join dyn_labels l on sl.id_dynamic=l._id where sl._id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<Label>() {
      @Override
      public Label call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The index lookups use the alias names from the select, not the table column names.
          // Changing an alias means changing the matching lookup.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfIconDb = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfImageBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfShowInNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_icon");
          final int _cursorIndexOfDynamicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicId");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarks");
          final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
          final int _cursorIndexOfItemsNoLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "no_labels");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final Label _result;
          if(_cursor.moveToFirst()) {
            // Label is built with a no-arg constructor and filled through setters, one per
            // selected column. MinimalLabel below instead takes everything through its
            // constructor.
            _result = new Label();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final int _tmpIconDb;
            // The icon is read with getInt directly. This path does not use the isNull check that
            // the AbcLabelItem readers apply to the same column.
            _tmpIconDb = _cursor.getInt(_cursorIndexOfIconDb);
            _result.setIconDb(_tmpIconDb);
            final byte[] _tmpImageBytes;
            _tmpImageBytes = _cursor.getBlob(_cursorIndexOfImageBytes);
            _result.setImageBytes(_tmpImageBytes);
            final String _tmpSortStateString;
            _tmpSortStateString = _cursor.getString(_cursorIndexOfSortState);
            _result.setSortStateString(_tmpSortStateString);
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLayout);
            _result.setLayout(_tmpLayout);
            final boolean _tmpShowInNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInNotification);
            _tmpShowInNotification = _tmp != 0;
            _result.setShowInNotification(_tmpShowInNotification);
            final boolean _tmpMultiIcon;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMultiIcon);
            _tmpMultiIcon = _tmp_1 != 0;
            _result.setMultiIcon(_tmpMultiIcon);
            final long _tmpDynamicId;
            // dynamicId here is l._id from the joined table. getMinimalLabel instead takes it from
            // sl.id_dynamic, so for a label whose id_dynamic points at a missing row, the cursor
            // holds NULL here but the stored link there.
            _tmpDynamicId = _cursor.getLong(_cursorIndexOfDynamicId);
            _result.setDynamicId(_tmpDynamicId);
            final boolean _tmpApps;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfApps);
            _tmpApps = _tmp_2 != 0;
            _result.setApps(_tmpApps);
            final boolean _tmpBookmarks;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfBookmarks);
            _tmpBookmarks = _tmp_3 != 0;
            _result.setBookmarks(_tmpBookmarks);
            final boolean _tmpContacts;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfContacts);
            _tmpContacts = _tmp_4 != 0;
            _result.setContacts(_tmpContacts);
            final boolean _tmpLabels;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfLabels);
            _tmpLabels = _tmp_5 != 0;
            _result.setLabels(_tmpLabels);
            final boolean _tmpShortcuts;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfShortcuts);
            _tmpShortcuts = _tmp_6 != 0;
            _result.setShortcuts(_tmpShortcuts);
            final boolean _tmpItemsNoLabels;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfItemsNoLabels);
            _tmpItemsNoLabels = _tmp_7 != 0;
            _result.setItemsNoLabels(_tmpItemsNoLabels);
            final boolean _tmpStarred;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpStarred = _tmp_8 != 0;
            _result.setStarred(_tmpStarred);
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

  /**
   * Suspending read of a smaller label view: name, sort state, layout, the dynamic link and its
   * flags. Icon, image, toolbar and multi_icon are not loaded. Returns null when the id is absent.
   */
  @Override
  public Object getMinimalLabel(final long id, Continuation<? super MinimalLabel> continuation) {
    // The dynamicId alias reads sl.id_dynamic from labels2 itself. It therefore keeps the stored
    // link even when the join finds no dyn_labels row; in that case only the flag columns are
    // NULL.
    final String _sql = "select\n        sl._id id, sl.label, sl.fixed_sort, sl.layout, sl.id_dynamic dynamicId,\n        l.apps, l.bookmarks, l.contacts, l.labels, l.shortcuts, l.no_labels, l.starred\n        from labels2 sl left outer join dyn_labels l on sl.id_dynamic=l._id where sl._id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<MinimalLabel>() {
      @Override
      public MinimalLabel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndexOrThrow(_cursor, "fixed_sort");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfDynamicId = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicId");
          final int _cursorIndexOfApps = CursorUtil.getColumnIndexOrThrow(_cursor, "apps");
          final int _cursorIndexOfBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarks");
          final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
          final int _cursorIndexOfItemsNoLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "no_labels");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
          final MinimalLabel _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpSortStateString;
            _tmpSortStateString = _cursor.getString(_cursorIndexOfSortState);
            final int _tmpLayout;
            _tmpLayout = _cursor.getInt(_cursorIndexOfLayout);
            final long _tmpDynamicId;
            _tmpDynamicId = _cursor.getLong(_cursorIndexOfDynamicId);
            final boolean _tmpApps;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfApps);
            _tmpApps = _tmp != 0;
            final boolean _tmpBookmarks;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBookmarks);
            _tmpBookmarks = _tmp_1 != 0;
            final boolean _tmpContacts;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfContacts);
            _tmpContacts = _tmp_2 != 0;
            final boolean _tmpLabels;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLabels);
            _tmpLabels = _tmp_3 != 0;
            final boolean _tmpShortcuts;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShortcuts);
            _tmpShortcuts = _tmp_4 != 0;
            final boolean _tmpNoLabels;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfItemsNoLabels);
            _tmpNoLabels = _tmp_5 != 0;
            final boolean _tmpStarred;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsStarred);
            _tmpStarred = _tmp_6 != 0;
            // Positional order is id, layout, starred, dynamicId, name, no_labels, apps,
            // bookmarks, contacts, labels, shortcuts, then sort state. This differs from the
            // select order, and swapping two boolean arguments would still compile while mixing up
            // the flags.
            _result = new MinimalLabel(_tmpId,_tmpLayout,_tmpStarred,_tmpDynamicId,_tmpName,_tmpNoLabels,_tmpApps,_tmpBookmarks,_tmpContacts,_tmpLabels,_tmpShortcuts,_tmpSortStateString);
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

  /**
   * Suspending lookup of the first label id whose upper-cased text matches the LIKE pattern, or
   * null if none does. The pattern is bound unchanged, so the caller supplies any % or _
   * wildcards. SQLite's LIKE ignores ASCII case by default, so "WORK%" and "work%" both match a
   * label "Workout".
   */
  @Override
  public Object searchLabelId(final String label, Continuation<? super Long> continuation) {
    final String _sql = "select _id from labels2 where upper(label) like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (label == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, label);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // Only the first matching row is read. With no ORDER BY, the query does not fix which id
          // comes back when several labels match.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if(_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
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

  /**
   * Suspending read of AbcLabelItem rows for a query the caller builds. The result columns are not
   * known in advance, so each column is looked up with getColumnIndex, which returns -1 instead of
   * throwing when the column is absent.
   */
  @Override
  public Object getItems(final SupportSQLiteQuery _internalQuery,
      Continuation<? super List<AbcLabelItem>> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<AbcLabelItem>>() {
      @Override
      public List<AbcLabelItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false);
        try {
          // Lookups happen once per query, before the loop. A column the caller's SQL did not
          // select keeps -1 for every row.
          final int _cursorIndexOfDbId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
          final int _cursorIndexOfLaunchCount = CursorUtil.getColumnIndex(_cursor, "launch");
          final int _cursorIndexOfDbLastUse = CursorUtil.getColumnIndex(_cursor, "last_launch");
          final int _cursorIndexOfLabelIcon = CursorUtil.getColumnIndex(_cursor, "icon");
          final int _cursorIndexOfLabelLayout = CursorUtil.getColumnIndex(_cursor, "layout");
          final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndex(_cursor, "starred");
          final int _cursorIndexOfDynamicLabelId = CursorUtil.getColumnIndex(_cursor, "id_dynamic");
          final int _cursorIndexOfSortState = CursorUtil.getColumnIndex(_cursor, "fixed_sort");
          final int _cursorIndexOfToolbar = CursorUtil.getColumnIndex(_cursor, "toolbar");
          final int _cursorIndexOfMultiIcon = CursorUtil.getColumnIndex(_cursor, "multi_icon");
          final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndex(_cursor, "image_version");
          final List<AbcLabelItem> _result = new ArrayList<AbcLabelItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AbcLabelItem _item;
            final long _tmpId;
            // A value of -1 means the query did not select this column, and the field falls back
            // to 0, null or false. For example, a query selecting only _id and label yields items
            // with count 0, layout 0, no last use and every flag false.
            if (_cursorIndexOfDbId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfDbId);
            }
            final String _tmpLabel;
            if (_cursorIndexOfLabel == -1) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final int _tmpCount;
            if (_cursorIndexOfLaunchCount == -1) {
              _tmpCount = 0;
            } else {
              _tmpCount = _cursor.getInt(_cursorIndexOfLaunchCount);
            }
            final Long _tmpDbLastUse;
            if (_cursorIndexOfDbLastUse == -1) {
              _tmpDbLastUse = null;
            } else {
              // When the column is present, the NULL check still applies, so a selected but NULL
              // last_launch gives null as in the fixed queries.
              if(_cursor.isNull(_cursorIndexOfDbLastUse)) {
                _tmpDbLastUse = null;
              } else {
                _tmpDbLastUse = _cursor.getLong(_cursorIndexOfDbLastUse);
              }
            }
            final Integer _tmpIcon;
            if (_cursorIndexOfLabelIcon == -1) {
              _tmpIcon = null;
            } else {
              if(_cursor.isNull(_cursorIndexOfLabelIcon)) {
                _tmpIcon = null;
              } else {
                _tmpIcon = _cursor.getInt(_cursorIndexOfLabelIcon);
              }
            }
            final int _tmpLayout;
            if (_cursorIndexOfLabelLayout == -1) {
              _tmpLayout = 0;
            } else {
              _tmpLayout = _cursor.getInt(_cursorIndexOfLabelLayout);
            }
            final boolean _tmpStarred;
            if (_cursorIndexOfIsStarred == -1) {
              _tmpStarred = false;
            } else {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsStarred);
              _tmpStarred = _tmp != 0;
            }
            final Long _tmpDynamicLabel;
            if (_cursorIndexOfDynamicLabelId == -1) {
              _tmpDynamicLabel = null;
            } else {
              if(_cursor.isNull(_cursorIndexOfDynamicLabelId)) {
                _tmpDynamicLabel = null;
              } else {
                _tmpDynamicLabel = _cursor.getLong(_cursorIndexOfDynamicLabelId);
              }
            }
            final String _tmpSortState;
            if (_cursorIndexOfSortState == -1) {
              _tmpSortState = null;
            } else {
              _tmpSortState = _cursor.getString(_cursorIndexOfSortState);
            }
            final boolean _tmpShowInToolbar;
            if (_cursorIndexOfToolbar == -1) {
              _tmpShowInToolbar = false;
            } else {
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfToolbar);
              _tmpShowInToolbar = _tmp_1 != 0;
            }
            final boolean _tmpMultiIcon;
            if (_cursorIndexOfMultiIcon == -1) {
              _tmpMultiIcon = false;
            } else {
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfMultiIcon);
              _tmpMultiIcon = _tmp_2 != 0;
            }
            final int _tmpImageVersion;
            if (_cursorIndexOfImageVersion == -1) {
              _tmpImageVersion = 0;
            } else {
              _tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
            }
            // Built with the same positional order as the fixed queries, so defaults and real
            // values are interchangeable from the item's point of view.
            _item = new AbcLabelItem(_tmpId,_tmpLabel,_tmpCount,_tmpDbLastUse,_tmpIcon,_tmpLayout,_tmpStarred,_tmpDynamicLabel,_tmpSortState,_tmpShowInToolbar,_tmpMultiIcon,_tmpImageVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The SupportSQLiteQuery belongs to the caller and is
          // not released by this method.
          _cursor.close();
        }
      }
    }, continuation);
  }
}

/*
 * Room data-access implementation for the bookmarks table, mapping BookmarkRow to the columns _id,
 * image, starred and image_version. The constructor builds three statement adapters once;
 * insertSync, deleteSync and updateSync each run one adapter inside its own transaction and return
 * the new row id or the changed-row count. getItem and getDbRow run the same single-row query
 * through CoroutinesRoom and yield null when no row matches, while getImageSync reads only the
 * image column on the calling thread. getItems runs a caller-supplied query and maps each row
 * leniently through cursorToBookmarkRow.
 */
package com.talbeTro.lite.db.queryHelper;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talbeTro.lite.db.tables.BookmarkRow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkRoomDao_Impl extends BookmarkRoomDao {
	private final RoomDatabase db;

	// The three adapters are built once in the constructor, reused for every call and bound to the
	// same db.
	private final EntityInsertionAdapter insertionAdapterOfBookmarkRow;

	private final EntityDeletionOrUpdateAdapter deletionAdapterOfBookmarkRow;

	private final EntityDeletionOrUpdateAdapter updateAdapterOfBookmarkRow;

	public BookmarkRoomDao_Impl(RoomDatabase db) {
		this.db = db;
		this.insertionAdapterOfBookmarkRow = new EntityInsertionAdapter<BookmarkRow>(db) {
			@Override
			public String createQuery() {
				// With OR ABORT, a constraint conflict makes the insert fail with an exception
				// that reaches insertSync's caller. Bind slots 1 to 4 must follow the column order
				// listed here.
				return "INSERT OR ABORT INTO `bookmarks`(`_id`,`image`,`starred`,`image_version`) VALUES (?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, BookmarkRow value) {
				// A null id binds SQL NULL for _id; a non-null id is written as given.
				if (value.getDbId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.getDbId());
				}
				if (value.getImage() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindBlob(2, value.getImage());
				}
				final int _tmp;
				// The boolean is stored as an integer (true becomes 1, false becomes 0), and the
				// readers treat any non-zero value as true.
				_tmp = value.isStarred() ? 1 : 0;
				stmt.bindLong(3, _tmp);
				// imageVersion is a primitive int, so it is bound without a null check.
				stmt.bindLong(4, value.getImageVersion());
			}
		};
		this.deletionAdapterOfBookmarkRow = new EntityDeletionOrUpdateAdapter<BookmarkRow>(db) {
			@Override
			public String createQuery() {
				// The row is matched only on _id; the other fields of the passed row play no part.
				return "DELETE FROM `bookmarks` WHERE `_id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, BookmarkRow value) {
				// In SQL, "_id = NULL" is never true, so a row with a null id deletes nothing and
				// deleteSync returns 0.
				if (value.getDbId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.getDbId());
				}
			}
		};
		this.updateAdapterOfBookmarkRow = new EntityDeletionOrUpdateAdapter<BookmarkRow>(db) {
			@Override
			public String createQuery() {
				// Slots 1 and 5 both bind getDbId(), so _id is rewritten with the same value it is
				// matched on.
				return "UPDATE OR ABORT `bookmarks` SET `_id` = ?,`image` = ?,`starred` = ?,`image_version` = ? WHERE `_id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, BookmarkRow value) {
				if (value.getDbId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.getDbId());
				}
				if (value.getImage() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindBlob(2, value.getImage());
				}
				final int _tmp;
				_tmp = value.isStarred() ? 1 : 0;
				stmt.bindLong(3, _tmp);
				stmt.bindLong(4, value.getImageVersion());
				// Slot 5 is the WHERE key; a null id matches no row, so updateSync returns 0.
				if (value.getDbId() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, value.getDbId());
				}
			}
		};
	}

	@Override
	public long insertSync(BookmarkRow row) {
		// setTransactionSuccessful is reached only if the insert returns normally. endTransaction
		// in the finally block then commits, or rolls back if an exception was thrown.
		this.db.beginTransaction();
		try {
			// Returns the rowid of the inserted row.
			long _result = this.insertionAdapterOfBookmarkRow.insertAndReturnId(row);
			this.db.setTransactionSuccessful();
			return _result;
		} finally {
			this.db.endTransaction();
		}
	}

	@Override
	protected int deleteSync(BookmarkRow row) {
		int _total = 0;
		this.db.beginTransaction();
		try {
			// handle returns the number of rows the statement changed.
			_total += this.deletionAdapterOfBookmarkRow.handle(row);
			this.db.setTransactionSuccessful();
			return _total;
		} finally {
			this.db.endTransaction();
		}
	}

	@Override
	public int updateSync(BookmarkRow row) {
		int _total = 0;
		this.db.beginTransaction();
		try {
			_total += this.updateAdapterOfBookmarkRow.handle(row);
			this.db.setTransactionSuccessful();
			return _total;
		} finally {
			this.db.endTransaction();
		}
	}

	@Override
	public Object getItem(long itemId, Continuation<? super BookmarkRow> continuation) {
		final String _sql = "select * from bookmarks where _id = ?";
		// The statement is taken from Room's pool with one argument slot, and the callable's
		// finally block releases it after the query runs.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, itemId);
		final Callable<BookmarkRow> _callable = new Callable<BookmarkRow>() {
			@Override
			public BookmarkRow call() throws Exception {
				final Cursor _cursor = DBUtil.query(BookmarkRoomDao_Impl.this.db, _statement, false);
				try {
					final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
					final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
					final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
					final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
					final BookmarkRow _result;
					// Only the first row is read; with no match, the result is null.
					if (_cursor.moveToFirst()) {
						final Long _tmpDbId;
						if (_cursor.isNull(_cursorIndexOfDbId)) {
							_tmpDbId = null;
						} else {
							_tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
						}
						final byte[] _tmpImage;
						_tmpImage = _cursor.getBlob(_cursorIndexOfImage);
						final boolean _tmpStarred;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfStarred);
						// Any non-zero stored value becomes true, which matches the 1/0 the
						// adapters write.
						_tmpStarred = _tmp != 0;
						final int _tmpImageVersion;
						_tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
						_result = new BookmarkRow(_tmpDbId, _tmpImage, _tmpStarred, _tmpImageVersion);
					} else {
						_result = null;
					}
					return _result;
				} finally {
					_cursor.close();
					_statement.release();
				}
			}
		};
		// The second argument false tells Room not to wrap the query in a transaction; the result
		// is delivered through the continuation.
		return CoroutinesRoom.execute(db, false, _callable, continuation);
	}

	@Override
	public Object getDbRow(long itemId, Continuation<? super BookmarkRow> continuation) {
		final String _sql = "select * from bookmarks where _id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, itemId);
		final Callable<BookmarkRow> _callable = new Callable<BookmarkRow>() {
			@Override
			public BookmarkRow call() throws Exception {
				final Cursor _cursor = DBUtil.query(BookmarkRoomDao_Impl.this.db, _statement, false);
				try {
					final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
					final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
					final int _cursorIndexOfStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "starred");
					final int _cursorIndexOfImageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "image_version");
					final BookmarkRow _result;
					if (_cursor.moveToFirst()) {
						final Long _tmpDbId;
						if (_cursor.isNull(_cursorIndexOfDbId)) {
							_tmpDbId = null;
						} else {
							_tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
						}
						final byte[] _tmpImage;
						_tmpImage = _cursor.getBlob(_cursorIndexOfImage);
						final boolean _tmpStarred;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfStarred);
						_tmpStarred = _tmp != 0;
						final int _tmpImageVersion;
						_tmpImageVersion = _cursor.getInt(_cursorIndexOfImageVersion);
						_result = new BookmarkRow(_tmpDbId, _tmpImage, _tmpStarred, _tmpImageVersion);
					} else {
						_result = null;
					}
					return _result;
				} finally {
					_cursor.close();
					_statement.release();
				}
			}
		};
		return CoroutinesRoom.execute(db, false, _callable, continuation);
	}

	@Override
	public byte[] getImageSync(long itemId) {
		final String _sql = "select image from bookmarks where _id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, itemId);
		final Cursor _cursor = DBUtil.query(this.db, _statement, false);
		try {
			final byte[] _result;
			if (_cursor.moveToFirst()) {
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

	@Override
	public Object getItems(SupportSQLiteQuery internalQuery, Continuation<? super List<BookmarkRow>> continuation) {
		return CoroutinesRoom.execute(db, false, new Callable<List<BookmarkRow>>() {
			@Override
			public List<BookmarkRow> call() throws Exception {
				final Cursor _cursor = DBUtil.query(BookmarkRoomDao_Impl.this.db, internalQuery, false);
				try {
					// getCount presizes the list, and moveToNext starts before the first row, so
					// each row is visited once.
					final List<BookmarkRow> _result = new ArrayList<BookmarkRow>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final BookmarkRow _item;
						_item = cursorToBookmarkRow(_cursor);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}
		}, continuation);
	}

	// Absent columns (index -1) give defaults instead of throwing: id null, image null, starred
	// false, imageVersion 0. For example, a query selecting only _id and starred yields rows whose
	// image is null and imageVersion is 0.
	private BookmarkRow cursorToBookmarkRow(Cursor cursor) {
		int indexId = cursor.getColumnIndex("_id");
		int indexImage = cursor.getColumnIndex("image");
		int indexStarred = cursor.getColumnIndex("starred");
		int indexImageVersion = cursor.getColumnIndex("image_version");
		// A present but NULL _id also maps to null.
		Long id = indexId == -1 || cursor.isNull(indexId) ? null : cursor.getLong(indexId);
		byte[] image = indexImage == -1 ? null : cursor.getBlob(indexImage);
		boolean starred = indexStarred != -1 && cursor.getInt(indexStarred) != 0;
		int imageVersion = indexImageVersion == -1 ? 0 : cursor.getInt(indexImageVersion);
		return new BookmarkRow(id, image, starred, imageVersion);
	}
}

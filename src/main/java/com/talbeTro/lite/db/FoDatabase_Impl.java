/*
 * Implements a Room database over six tables. It creates or drops the schema, checks that a
 * migrated file matches the expected schema exactly, and hands out one lazily built DAO per entity
 * group. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite helper
 * factory. Room then calls createAllTables on a fresh file, validateMigration after migrations,
 * and onOpen on every open, which records the database and starts invalidation tracking. The DDL,
 * the validation block, the invalidation table list and clearAllTables all name the same six
 * tables and must change together.
 */
package com.talbeTro.lite.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talbeTro.lite.db.queryHelper.AppLabelRoomDao;
import com.talbeTro.lite.db.queryHelper.AppLabelRoomDao_Impl;
import com.talbeTro.lite.db.queryHelper.AppRoomDao;
import com.talbeTro.lite.db.queryHelper.AppRoomDao_Impl;
import com.talbeTro.lite.db.queryHelper.BookmarkRoomDao;
import com.talbeTro.lite.db.queryHelper.BookmarkRoomDao_Impl;
import com.talbeTro.lite.db.queryHelper.LabelRoomDao;
import com.talbeTro.lite.db.queryHelper.LabelRoomDao_Impl;
import com.talbeTro.lite.db.queryHelper.ShortcutRoomDao;
import com.talbeTro.lite.db.queryHelper.ShortcutRoomDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FoDatabase_Impl extends FoDatabase {
  /**
   * Each DAO field starts null and is set at most once by its accessor below. volatile makes an
   * instance published inside the synchronized block visible to threads that take the
   * unsynchronized fast path.
   */
  private volatile AppRoomDao _appRoomDao;

  private volatile AppLabelRoomDao _appLabelRoomDao;

  private volatile LabelRoomDao _labelRoomDao;

  private volatile BookmarkRoomDao _bookmarkRoomDao;

  private volatile ShortcutRoomDao _shortcutRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 65 is the schema version used when the file is opened. The two hash strings passed after the
    // delegate are what RoomOpenHelper checks against room_master_table to detect a schema that
    // does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(65) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column lists and nullability here must agree column for column with validateMigration,
        // or a database created here would later fail that check. The _id columns lack NOT NULL,
        // which is why their expected entries below say notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT, `launch` INTEGER NOT NULL, `last_launch` INTEGER, `name` TEXT NOT NULL, `package` TEXT, `image` BLOB, `starred` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `install_date` INTEGER, `update_date` INTEGER, `is_custom_icon` INTEGER NOT NULL, `is_custom_name` INTEGER NOT NULL, `image_version` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `ind_apps_pk_2` ON `apps2` (`_id`)");
        // apps_labels pairs a required id_label with several nullable item ids and a required
        // sort_order. Only five columns get an index below, and for contacts the indexed column is
        // id_contact_2, not id_contact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apps_labels` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id_label` INTEGER NOT NULL, `id_app` INTEGER, `id_bookmark` INTEGER, `id_contact` INTEGER, `id_label_child` INTEGER, `id_contact_2` INTEGER, `id_shortcut` INTEGER, `id_call` INTEGER, `id_sms` INTEGER, `id_email` INTEGER, `sort_order` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `ind_al_app_id` ON `apps_labels` (`id_app`)");
        _db.execSQL("CREATE  INDEX `ind_al_label_id` ON `apps_labels` (`id_label`)");
        _db.execSQL("CREATE  INDEX `ind_al_book_id` ON `apps_labels` (`id_bookmark`)");
        _db.execSQL("CREATE  INDEX `ind_al_cont_id` ON `apps_labels` (`id_contact_2`)");
        _db.execSQL("CREATE  INDEX `ind_al_short_id` ON `apps_labels` (`id_shortcut`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `labels2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT NOT NULL, `launch` INTEGER NOT NULL, `last_launch` INTEGER, `icon` INTEGER, `layout` INTEGER NOT NULL, `image` BLOB, `starred` INTEGER NOT NULL, `id_dynamic` INTEGER, `fixed_sort` TEXT, `toolbar` INTEGER NOT NULL, `multi_icon` INTEGER NOT NULL, `image_version` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `ind_label_pk_2` ON `labels2` (`_id`)");
        // dyn_labels gets no index, which matches the empty index set expected for it in
        // validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dyn_labels` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `apps` INTEGER NOT NULL, `bookmarks` INTEGER NOT NULL, `contacts` INTEGER NOT NULL, `labels` INTEGER NOT NULL, `shortcuts` INTEGER NOT NULL, `no_labels` INTEGER NOT NULL, `starred` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shortcuts2` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `label` TEXT, `launch` INTEGER NOT NULL, `last_launch` INTEGER, `intent_uri` TEXT NOT NULL, `image` BLOB, `starred` INTEGER NOT NULL, `install_date` INTEGER, `image_version` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `ind_shortcut_pk_2` ON `shortcuts2` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `image` BLOB, `starred` INTEGER NOT NULL, `image_version` INTEGER NOT NULL)");
        // Unlike the other _id indexes, this one is not UNIQUE, and its TableInfo.Index below is
        // built with unique false to match.
        _db.execSQL("CREATE  INDEX `ind_bookmark_pk` ON `bookmarks` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the row with id 42. INSERT OR REPLACE keeps that single row
        // when rerun, and later opens compare the stored value with the expected hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8841081324243779938e2018d8404952\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the six entity tables but leaves room_master_table. RoomOpenHelper uses this when
        // it rebuilds the schema destructively, and createAllTables runs afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `apps2`");
        _db.execSQL("DROP TABLE IF EXISTS `apps_labels`");
        _db.execSQL("DROP TABLE IF EXISTS `labels2`");
        _db.execSQL("DROP TABLE IF EXISTS `dyn_labels`");
        _db.execSQL("DROP TABLE IF EXISTS `shortcuts2`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards the creation event to each registered callback in list order. mCallbacks may be
        // null, so it is checked first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and invalidation tracking initialized before user callbacks run.
        // That way a callback that queries or observes tables already finds a working tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content-sync triggers before the migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indices, read the actual ones and compare with equals. Column takes a name, a type,
        // notNull and a primary-key position, so _id is nullable at position 1 and every other
        // column is at position 0. The first mismatch throws and names both schemas, and later
        // tables go unchecked.
        final HashMap<String, TableInfo.Column> _columnsApps2 = new HashMap<String, TableInfo.Column>(14);
        _columnsApps2.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsApps2.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsApps2.put("launch", new TableInfo.Column("launch", "INTEGER", true, 0));
        _columnsApps2.put("last_launch", new TableInfo.Column("last_launch", "INTEGER", false, 0));
        _columnsApps2.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsApps2.put("package", new TableInfo.Column("package", "TEXT", false, 0));
        _columnsApps2.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        _columnsApps2.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0));
        _columnsApps2.put("disabled", new TableInfo.Column("disabled", "INTEGER", true, 0));
        _columnsApps2.put("install_date", new TableInfo.Column("install_date", "INTEGER", false, 0));
        _columnsApps2.put("update_date", new TableInfo.Column("update_date", "INTEGER", false, 0));
        _columnsApps2.put("is_custom_icon", new TableInfo.Column("is_custom_icon", "INTEGER", true, 0));
        _columnsApps2.put("is_custom_name", new TableInfo.Column("is_custom_name", "INTEGER", true, 0));
        _columnsApps2.put("image_version", new TableInfo.Column("image_version", "INTEGER", true, 0));
        // No table declares foreign keys, so every expected foreign-key set is empty and the live
        // table must have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysApps2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApps2 = new HashSet<TableInfo.Index>(1);
        _indicesApps2.add(new TableInfo.Index("ind_apps_pk_2", true, Arrays.asList("_id")));
        final TableInfo _infoApps2 = new TableInfo("apps2", _columnsApps2, _foreignKeysApps2, _indicesApps2);
        // Reads the live schema of apps2 as it stands after the migrations have run.
        final TableInfo _existingApps2 = TableInfo.read(_db, "apps2");
        if (! _infoApps2.equals(_existingApps2)) {
          throw new IllegalStateException("Migration didn't properly handle apps2(com.talbeTro.lite.db.tables.AppRow).\n"
                  + " Expected:\n" + _infoApps2 + "\n"
                  + " Found:\n" + _existingApps2);
        }
        // The capacity 12 matches the column count. It only sizes the HashMap and has no effect on
        // the comparison.
        final HashMap<String, TableInfo.Column> _columnsAppsLabels = new HashMap<String, TableInfo.Column>(12);
        _columnsAppsLabels.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsAppsLabels.put("id_label", new TableInfo.Column("id_label", "INTEGER", true, 0));
        _columnsAppsLabels.put("id_app", new TableInfo.Column("id_app", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_bookmark", new TableInfo.Column("id_bookmark", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_contact", new TableInfo.Column("id_contact", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_label_child", new TableInfo.Column("id_label_child", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_contact_2", new TableInfo.Column("id_contact_2", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_shortcut", new TableInfo.Column("id_shortcut", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_call", new TableInfo.Column("id_call", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_sms", new TableInfo.Column("id_sms", "INTEGER", false, 0));
        _columnsAppsLabels.put("id_email", new TableInfo.Column("id_email", "INTEGER", false, 0));
        _columnsAppsLabels.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppsLabels = new HashSet<TableInfo.ForeignKey>(0);
        // Five single-column, non-unique indices are expected, matching the five CREATE INDEX
        // statements for apps_labels. id_contact, id_call, id_sms and id_email have no index.
        final HashSet<TableInfo.Index> _indicesAppsLabels = new HashSet<TableInfo.Index>(5);
        _indicesAppsLabels.add(new TableInfo.Index("ind_al_app_id", false, Arrays.asList("id_app")));
        _indicesAppsLabels.add(new TableInfo.Index("ind_al_label_id", false, Arrays.asList("id_label")));
        _indicesAppsLabels.add(new TableInfo.Index("ind_al_book_id", false, Arrays.asList("id_bookmark")));
        _indicesAppsLabels.add(new TableInfo.Index("ind_al_cont_id", false, Arrays.asList("id_contact_2")));
        _indicesAppsLabels.add(new TableInfo.Index("ind_al_short_id", false, Arrays.asList("id_shortcut")));
        final TableInfo _infoAppsLabels = new TableInfo("apps_labels", _columnsAppsLabels, _foreignKeysAppsLabels, _indicesAppsLabels);
        final TableInfo _existingAppsLabels = TableInfo.read(_db, "apps_labels");
        if (! _infoAppsLabels.equals(_existingAppsLabels)) {
          throw new IllegalStateException("Migration didn't properly handle apps_labels(com.talbeTro.lite.db.tables.ItemLabelRow).\n"
                  + " Expected:\n" + _infoAppsLabels + "\n"
                  + " Found:\n" + _existingAppsLabels);
        }
        final HashMap<String, TableInfo.Column> _columnsLabels2 = new HashMap<String, TableInfo.Column>(13);
        _columnsLabels2.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsLabels2.put("label", new TableInfo.Column("label", "TEXT", true, 0));
        _columnsLabels2.put("launch", new TableInfo.Column("launch", "INTEGER", true, 0));
        _columnsLabels2.put("last_launch", new TableInfo.Column("last_launch", "INTEGER", false, 0));
        _columnsLabels2.put("icon", new TableInfo.Column("icon", "INTEGER", false, 0));
        _columnsLabels2.put("layout", new TableInfo.Column("layout", "INTEGER", true, 0));
        _columnsLabels2.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        _columnsLabels2.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0));
        _columnsLabels2.put("id_dynamic", new TableInfo.Column("id_dynamic", "INTEGER", false, 0));
        _columnsLabels2.put("fixed_sort", new TableInfo.Column("fixed_sort", "TEXT", false, 0));
        _columnsLabels2.put("toolbar", new TableInfo.Column("toolbar", "INTEGER", true, 0));
        _columnsLabels2.put("multi_icon", new TableInfo.Column("multi_icon", "INTEGER", true, 0));
        _columnsLabels2.put("image_version", new TableInfo.Column("image_version", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabels2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabels2 = new HashSet<TableInfo.Index>(1);
        _indicesLabels2.add(new TableInfo.Index("ind_label_pk_2", true, Arrays.asList("_id")));
        final TableInfo _infoLabels2 = new TableInfo("labels2", _columnsLabels2, _foreignKeysLabels2, _indicesLabels2);
        final TableInfo _existingLabels2 = TableInfo.read(_db, "labels2");
        if (! _infoLabels2.equals(_existingLabels2)) {
          throw new IllegalStateException("Migration didn't properly handle labels2(com.talbeTro.lite.db.tables.LabelRow).\n"
                  + " Expected:\n" + _infoLabels2 + "\n"
                  + " Found:\n" + _existingLabels2);
        }
        // These column names are the ones DynamicLabelDao exposes as constants, so renaming a
        // column here or in createAllTables also means changing that class.
        final HashMap<String, TableInfo.Column> _columnsDynLabels = new HashMap<String, TableInfo.Column>(8);
        _columnsDynLabels.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsDynLabels.put("apps", new TableInfo.Column("apps", "INTEGER", true, 0));
        _columnsDynLabels.put("bookmarks", new TableInfo.Column("bookmarks", "INTEGER", true, 0));
        _columnsDynLabels.put("contacts", new TableInfo.Column("contacts", "INTEGER", true, 0));
        _columnsDynLabels.put("labels", new TableInfo.Column("labels", "INTEGER", true, 0));
        _columnsDynLabels.put("shortcuts", new TableInfo.Column("shortcuts", "INTEGER", true, 0));
        _columnsDynLabels.put("no_labels", new TableInfo.Column("no_labels", "INTEGER", true, 0));
        _columnsDynLabels.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynLabels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynLabels = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynLabels = new TableInfo("dyn_labels", _columnsDynLabels, _foreignKeysDynLabels, _indicesDynLabels);
        final TableInfo _existingDynLabels = TableInfo.read(_db, "dyn_labels");
        if (! _infoDynLabels.equals(_existingDynLabels)) {
          throw new IllegalStateException("Migration didn't properly handle dyn_labels(com.talbeTro.lite.db.tables.DynamicLabelRow).\n"
                  + " Expected:\n" + _infoDynLabels + "\n"
                  + " Found:\n" + _existingDynLabels);
        }
        // intent_uri is the only required TEXT column here. label stays nullable in shortcuts2,
        // unlike in labels2.
        final HashMap<String, TableInfo.Column> _columnsShortcuts2 = new HashMap<String, TableInfo.Column>(9);
        _columnsShortcuts2.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsShortcuts2.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsShortcuts2.put("launch", new TableInfo.Column("launch", "INTEGER", true, 0));
        _columnsShortcuts2.put("last_launch", new TableInfo.Column("last_launch", "INTEGER", false, 0));
        _columnsShortcuts2.put("intent_uri", new TableInfo.Column("intent_uri", "TEXT", true, 0));
        _columnsShortcuts2.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        _columnsShortcuts2.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0));
        _columnsShortcuts2.put("install_date", new TableInfo.Column("install_date", "INTEGER", false, 0));
        _columnsShortcuts2.put("image_version", new TableInfo.Column("image_version", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortcuts2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortcuts2 = new HashSet<TableInfo.Index>(1);
        _indicesShortcuts2.add(new TableInfo.Index("ind_shortcut_pk_2", true, Arrays.asList("_id")));
        final TableInfo _infoShortcuts2 = new TableInfo("shortcuts2", _columnsShortcuts2, _foreignKeysShortcuts2, _indicesShortcuts2);
        final TableInfo _existingShortcuts2 = TableInfo.read(_db, "shortcuts2");
        if (! _infoShortcuts2.equals(_existingShortcuts2)) {
          throw new IllegalStateException("Migration didn't properly handle shortcuts2(com.talbeTro.lite.db.tables.ShortcutRow).\n"
                  + " Expected:\n" + _infoShortcuts2 + "\n"
                  + " Found:\n" + _existingShortcuts2);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(4);
        _columnsBookmarks.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsBookmarks.put("image", new TableInfo.Column("image", "BLOB", false, 0));
        _columnsBookmarks.put("starred", new TableInfo.Column("starred", "INTEGER", true, 0));
        _columnsBookmarks.put("image_version", new TableInfo.Column("image_version", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(1);
        // unique is false because the bookmarks index was created without UNIQUE. Changing only
        // one of the two sides would make this check throw.
        _indicesBookmarks.add(new TableInfo.Index("ind_bookmark_pk", false, Arrays.asList("_id")));
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
        if (! _infoBookmarks.equals(_existingBookmarks)) {
          throw new IllegalStateException("Migration didn't properly handle bookmarks(com.talbeTro.lite.db.tables.BookmarkRow).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
      }

      // Left empty, so nothing runs after the migrated schema passes validation.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "8841081324243779938e2018d8404952", "3f36ac95732aa361dd34382718ae51c3");
    // The helper is built from the builder's context and database name, with the RoomOpenHelper as
    // its callback. Every create, upgrade and open event on the file is therefore routed through
    // the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the concrete helper is whatever the
    // builder supplied. The helper is returned without opening the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Only the six
    // tables listed are tracked, so a table left off this list would change without notifying
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apps2","apps_labels","labels2","dyn_labels","shortcuts2","bookmarks");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because deleting every row and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The six DELETE statements run in one transaction, so either every table is emptied or, on
    // failure, none is. Since no foreign keys are declared, their order does not matter.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `apps2`");
      _db.execSQL("DELETE FROM `apps_labels`");
      _db.execSQL("DELETE FROM `labels2`");
      _db.execSQL("DELETE FROM `dyn_labels`");
      _db.execSQL("DELETE FROM `shortcuts2`");
      _db.execSQL("DELETE FROM `bookmarks`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached and otherwise rolls
      // back. The cleanup below runs in both cases.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before VACUUM shrinks
      // it. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When clearAllTables is called within an outer
      // transaction, the vacuum is skipped and the freed space stays in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppRoomDao appDao() {
    // Double-checked locking: the unsynchronized read returns an existing DAO without taking the
    // lock. The second null check inside the lock stops two threads that both saw null from
    // building two instances.
    if (_appRoomDao != null) {
      return _appRoomDao;
    } else {
      synchronized(this) {
        if(_appRoomDao == null) {
          _appRoomDao = new AppRoomDao_Impl(this);
        }
        return _appRoomDao;
      }
    }
  }

  @Override
  public AppLabelRoomDao appLabelDao() {
    // Same lazy pattern as appDao, locking on this database, so all five accessors share one lock
    // but each builds its DAO only once.
    if (_appLabelRoomDao != null) {
      return _appLabelRoomDao;
    } else {
      synchronized(this) {
        if(_appLabelRoomDao == null) {
          _appLabelRoomDao = new AppLabelRoomDao_Impl(this);
        }
        return _appLabelRoomDao;
      }
    }
  }

  @Override
  public LabelRoomDao labelDao() {
    // The DAO is built with this database instance and then cached for every later call.
    if (_labelRoomDao != null) {
      return _labelRoomDao;
    } else {
      synchronized(this) {
        if(_labelRoomDao == null) {
          _labelRoomDao = new LabelRoomDao_Impl(this);
        }
        return _labelRoomDao;
      }
    }
  }

  @Override
  public BookmarkRoomDao bookmarkDao() {
    // Returns the cached bookmark DAO; only the first caller builds it, under the lock.
    if (_bookmarkRoomDao != null) {
      return _bookmarkRoomDao;
    } else {
      synchronized(this) {
        if(_bookmarkRoomDao == null) {
          _bookmarkRoomDao = new BookmarkRoomDao_Impl(this);
        }
        return _bookmarkRoomDao;
      }
    }
  }

  @Override
  public ShortcutRoomDao shortcutDao() {
    // After the first call, every caller gets the same ShortcutRoomDao_Impl instance.
    if (_shortcutRoomDao != null) {
      return _shortcutRoomDao;
    } else {
      synchronized(this) {
        if(_shortcutRoomDao == null) {
          _shortcutRoomDao = new ShortcutRoomDao_Impl(this);
        }
        return _shortcutRoomDao;
      }
    }
  }
}

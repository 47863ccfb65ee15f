/*
 * Supplies the concrete Room database behind `ThemesDatabase`. `createOpenHelper` wraps a
 * version-5 delegate in a `RoomOpenHelper`, which checks the schema hashes and creates, notifies
 * or validates the `themes` table. The wrapped helper is then passed to the open-helper factory
 * from the configuration. The invalidation tracker watches only `themes`. `clearAllTables` empties
 * it and compacts the file, and `getThemeDao` lazily creates one shared `ThemeDaoImpl`.
 */
package jp.co.valvilio.pointpartner.app.dao;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.theme.db.ThemeDao;
import app.theme.db.ThemeDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ThemesDatabase_Impl extends ThemesDatabase {
    /**
     * `volatile` lets the unlocked read in `getThemeDao` safely see an instance written inside the
     * synchronized block.
     */
    public volatile ThemeDao themeDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 5 matches the target of `MIGRATION_3_5`; the first hash string is the same value
        // `createAllTables` writes into `room_master_table`, and `RoomOpenHelper` compares the
        // stored one on open to detect a schema mismatch.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // A fresh install gets the version-5 schema directly, without running any
                // migration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `themes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_start` INTEGER NOT NULL, `url_back` TEXT, `url_fore` TEXT, `img_back` BLOB, `img_fore` BLOB, `text_trans` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `background_color_normal` INTEGER NOT NULL, `background_color_selected` INTEGER NOT NULL, `text_color` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"30ced09d7b8bd4158856bfdeba282aff\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `themes`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // The callbacks are read into a local before looping, so each registered
                // callback's `onCreate` runs once for a newly created file.
                final List<? extends RoomDatabase.Callback> _callbacks = ThemesDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // `mDatabase` is set before the invalidation tracker and the callbacks run, so
                // both see the opened database.
                ThemesDatabase_Impl.this.mDatabase = _db;
                ThemesDatabase_Impl.this.internalInitInvalidationTracker(_db);
                final List<? extends RoomDatabase.Callback> _callbacks = ThemesDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        _callbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Lists the expected columns; the last argument is the primary-key position (1 for
                // `_id`, 0 for all others), and the boolean marks `NOT NULL`.
                final HashMap<String, TableInfo.Column> _columnsThemes = new HashMap<String, TableInfo.Column>(11);
                _columnsThemes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsThemes.put("date_start", new TableInfo.Column("date_start", "INTEGER", true, 0));
                _columnsThemes.put("url_back", new TableInfo.Column("url_back", "TEXT", false, 0));
                _columnsThemes.put("url_fore", new TableInfo.Column("url_fore", "TEXT", false, 0));
                _columnsThemes.put("img_back", new TableInfo.Column("img_back", "BLOB", false, 0));
                _columnsThemes.put("img_fore", new TableInfo.Column("img_fore", "BLOB", false, 0));
                _columnsThemes.put("text_trans", new TableInfo.Column("text_trans", "INTEGER", true, 0));
                _columnsThemes.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0));
                _columnsThemes.put("background_color_normal", new TableInfo.Column("background_color_normal", "INTEGER", true, 0));
                _columnsThemes.put("background_color_selected", new TableInfo.Column("background_color_selected", "INTEGER", true, 0));
                _columnsThemes.put("text_color", new TableInfo.Column("text_color", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysThemes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesThemes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoThemes = new TableInfo("themes", _columnsThemes, _foreignKeysThemes, _indicesThemes);
                // Compares the real table schema with the expected one. For example, if a
                // migration left out `text_color`, the two `TableInfo` values differ and opening
                // fails with both printed.
                final TableInfo _existingThemes = TableInfo.read(_db, "themes");
                if (! _infoThemes.equals(_existingThemes)) {
                    throw new IllegalStateException("Migration didn't properly handle themes(jp.co.valvilio.pointpartner.app.dao.Theme).\n"
                            + " Expected:\n" + _infoThemes + "\n"
                            + " Found:\n" + _existingThemes);
                }
            }
        }, "30ced09d7b8bd4158856bfdeba282aff", "dd86ba553161c8e918b05e788b17c73b");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(openHelper).build();
        // The factory from the configuration decides which `SupportSQLiteOpenHelper`
        // implementation wraps the Room callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>();
        final Map<String, Set<String>> _viewTables = Collections.emptyMap();
        // There are no shadow tables or views, so only changes to `themes` reach observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "themes");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, since the delete, checkpoint and `VACUUM` block on
        // disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `themes`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in `finally`, so the WAL checkpoint happens even if the delete fails; `VACUUM`
            // is skipped inside an enclosing transaction, where SQLite rejects it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ThemeDao getThemeDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check under the lock keeps racing callers from creating two DAOs.
        if (themeDao != null) {
            return themeDao;
        } else {
            synchronized(this) {
                if(themeDao == null) {
                    themeDao = new ThemeDaoImpl(this);
                }
                return themeDao;
            }
        }
    }
}

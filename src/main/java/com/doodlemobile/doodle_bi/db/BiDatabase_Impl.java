/*
 * Room implementation of BiDatabase for the single BiMisc table: it creates, drops and validates
 * that table, and registers it with the invalidation tracker. createOpenHelper wraps a
 * RoomOpenHelper delegate in the SQLite open helper taken from the configuration; the delegate's
 * open and create events also pass on to any callbacks registered in mCallbacks. It declares no
 * auto-migrations or auto-migration specs, and hands out one lazily built BiMiscDao_Impl.
 */
package com.doodlemobile.doodle_bi.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.doodlemobile.doodle_bi.db.dao.BiMiscDao;
import com.doodlemobile.doodle_bi.db.dao.BiMiscDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BiDatabase_Impl extends BiDatabase {
    /**
     * Volatile so that the unlocked read in getMiscDao sees a fully constructed DAO published by
     * another thread.
     */
    private volatile BiMiscDao _biMiscDao;

    @Override
    public void clearAllTables() {
        // Asserts this is not running on the main thread before touching the writable database.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BiMisc`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM come after the transaction ends; VACUUM runs only when no
            // outer transaction is still open, because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty and only "BiMisc" is
        // observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BiMisc");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's schema version 1 matches the version in BiDatabase's @Database
        // annotation.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column names, types and nullability here must match the expected TableInfo
                // in onValidateSchema, or opening the database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BiMisc` (`key` TEXT NOT NULL, `str1` TEXT, `str2` TEXT, `str3` TEXT, `str4` TEXT, `str5` TEXT, `num1` INTEGER NOT NULL, `num2` INTEGER NOT NULL, `num3` INTEGER NOT NULL, `num4` INTEGER NOT NULL, `num5` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that RoomOpenHelper, given the same first string below,
                // compares on open to detect a schema change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd995fda85b2bf21c62993fd2f9fffe1a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // After dropping the table, every registered callback is told about the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `BiMisc`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the tracker initialized before user callbacks run, so those
                // callbacks see a ready database.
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
                // Removes any FTS sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected shape of each column is its SQL type, whether it is NOT NULL, and
                // its primary-key position (1 for key, 0 for every other column).
                final HashMap<String, TableInfo.Column> _columnsBiMisc = new HashMap<String, TableInfo.Column>(11);
                _columnsBiMisc.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("str1", new TableInfo.Column("str1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("str2", new TableInfo.Column("str2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("str3", new TableInfo.Column("str3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("str4", new TableInfo.Column("str4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("str5", new TableInfo.Column("str5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("num1", new TableInfo.Column("num1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("num2", new TableInfo.Column("num2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("num3", new TableInfo.Column("num3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("num4", new TableInfo.Column("num4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBiMisc.put("num5", new TableInfo.Column("num5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBiMisc = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBiMisc = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBiMisc = new TableInfo("BiMisc", _columnsBiMisc, _foreignKeysBiMisc, _indicesBiMisc);
                final TableInfo _existingBiMisc = TableInfo.read(_db, "BiMisc");
                // Any difference from the table read from disk gives an invalid result with both
                // descriptions; a nullable num1 on disk, for example, fails here.
                if (!_infoBiMisc.equals(_existingBiMisc)) {
                    return new RoomOpenHelper.ValidationResult(false, "BiMisc(com.doodlemobile.doodle_bi.db.entity.BiMisc).\n"
                            + " Expected:\n" + _infoBiMisc + "\n"
                            + " Found:\n" + _existingBiMisc);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d995fda85b2bf21c62993fd2f9fffe1a", "b1325e5cddc8b190ff2f6a25dd4ed584");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper opens the file named in the configuration and routes its lifecycle events
        // through _openCallback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public BiMiscDao getMiscDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from both building one.
        if (_biMiscDao != null) {
            return _biMiscDao;
        } else {
            synchronized(this) {
                if(_biMiscDao == null) {
                    _biMiscDao = new BiMiscDao_Impl(this);
                }
                return _biMiscDao;
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Reports the type converters the DAO implementation requires, keyed by the DAO interface.
        _typeConvertersMap.put(BiMiscDao.class, BiMiscDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}

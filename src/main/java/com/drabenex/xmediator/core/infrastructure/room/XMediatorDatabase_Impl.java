/*
 * Builds Room's open helper for the waterfall_results table and hands out one shared WaterfallDao.
 * createOpenHelper wraps a RoomOpenHelper delegate, and the factory in the DatabaseConfiguration
 * uses it to build the SQLite helper. The delegate creates the table on a fresh database and drops
 * it when Room rebuilds. On open it records the database and starts invalidation tracking on
 * waterfall_results. clearAllTables empties the table in one transaction, and getDao builds the
 * DAO lazily, once.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.WaterfallDao;
import com.weldedor.android.xmediator.core.internal.WaterfallDaoImpl;

import java.util.HashMap;

/**
 * XMediatorDatabase in the form Room's annotation processor gives it (the processor is not run in
 * this build): the schema of version 5 and its DAO. Room.databaseBuilder finds it by this name.
 */
public final class XMediatorDatabase_Impl extends XMediatorDatabase {
    /**
     * Passed as both the identity hash and the legacy hash. Room stores it in the database and
     * compares it on each open, and a stored hash matching neither makes the open fail.
     */
    private static final String IDENTITY_HASH = "xmediator_db_5";

    /**
     * Volatile so the double-checked lock in getDao publishes a fully built DAO to other threads.
     */
    private volatile WaterfallDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 5. Room compares it with the stored version to choose between creating,
        // migrating or just opening.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column but id is NOT NULL. AUTOINCREMENT keeps ids rising and does not
                // reuse ids of deleted rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `waterfall_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `network` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `ecpm` REAL NOT NULL, `latency` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `waterfall_results`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Records the opened database before tracking starts, so the tracker set up next
                // finds it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The configuration's name becomes the file name, and a null name gives an in-memory
        // database.
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views, so waterfall_results is the only
        // tracked table.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "waterfall_results");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete below blocks on disk I/O.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Makes the delete atomic. If setTransactionSuccessful is not reached, endTransaction
            // in the finally block rolls it back.
            beginTransaction();
            db.execSQL("DELETE FROM `waterfall_results`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public WaterfallDao getDao() {
        // Double-checked locking: the unlocked check skips the monitor once the DAO exists, and
        // the locked check stops two threads from each building a WaterfallDaoImpl.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new WaterfallDaoImpl(this);
                }
            }
        }
        return dao;
    }
}

/*
 * Builds Room's open helper for the events table behind EventDao and lazily creates that DAO. Room
 * calls createOpenHelper, whose delegate creates events on a new database, drops it for a rebuild
 * and, on open, records the database and starts change tracking. The SQLite helper itself comes
 * from the configuration's factory. clearAllTables deletes every event in a single transaction,
 * and dao returns the same EventDao to every caller.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.EventDao;
import com.weldedor.android.xmediator.core.internal.HealthEventDaoImpl;

import java.util.HashMap;

/**
 * HealthCheckDatabase in the form Room's annotation processor gives it (the processor is not run in
 * this build): the schema of version 1 and its DAO. Room.databaseBuilder finds it by this name.
 */
public final class HealthCheckDatabase_Impl extends HealthCheckDatabase {
    /**
     * Both the identity hash and the legacy hash. An existing database opened with a different
     * stored hash is rejected by Room.
     */
    private static final String IDENTITY_HASH = "healthcheck_db_1";

    /**
     * Volatile so a DAO built under the lock in dao() is fully visible to threads reading it
     * without the lock.
     */
    private volatile EventDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1, matched against the version stored in the database file.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // extra_data is the only nullable column. AUTOINCREMENT stops ids of deleted
                // events from being handed out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `extra_data` TEXT, `timestamp` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `events`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Set before tracking starts, so the invalidation tracker works on the database
                // just opened.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Context, name and callback go into the helper configuration. A null name yields an
        // in-memory database.
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so only events is watched for changes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "events");
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread, because the delete blocks on I/O.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back.
            beginTransaction();
            db.execSQL("DELETE FROM `events`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public EventDao dao() {
        // Checked once without the lock for speed and again inside it, so only one
        // HealthEventDaoImpl is ever built.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new HealthEventDaoImpl(this);
                }
            }
        }
        return dao;
    }
}

/*
 * Provides one process-wide Room database that holds event entities. It is built on the first
 * request and reused after that. The schema is not exported, and a version mismatch drops and
 * recreates the tables instead of migrating them.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.EventDao
import com.weldedor.android.xmediator.core.internal.EventEntity

@Database(
    entities = [EventEntity::class],
    version = 1,
    exportSchema = false
)
internal abstract class HealthCheckDatabase : RoomDatabase() {
    abstract fun dao(): EventDao

    companion object {
        private var INSTANCE: HealthCheckDatabase? = null

        fun getDatabase(context: Application): HealthCheckDatabase {
            INSTANCE?.let {
                return it
            }
            // INSTANCE is checked again under the lock, so two threads that both pass the first
            // check still build only one database.
            return synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    HealthCheckDatabase::class.java,
                    "healthcheck_db"
                )
                    .fallbackToDestructiveMigration()
                    .build().also { INSTANCE = it }
            }
        }
    }
}

/*
 * Defines a Room database over waterfall result and impression detail entities, reached through
 * one DAO. It hands out a single process-wide instance, built lazily on the first request.
 */
package com.drabenex.xmediator.core.infrastructure.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.CoroutineScopes.CoroutineScopeRunner
import com.weldedor.android.xmediator.core.internal.ImpressionDetailsEntity
import com.weldedor.android.xmediator.core.internal.WaterfallDao
import com.weldedor.android.xmediator.core.internal.WaterfallResultEntity

@Database(
    entities = [
        WaterfallResultEntity::class,
        ImpressionDetailsEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
internal abstract class XMediatorDatabase : RoomDatabase() {

    abstract fun getDao(): WaterfallDao

    internal companion object {

        private val scope = CoroutineScopeRunner.createScope(CoroutineDispatchers().default())
        @Volatile
        private var INSTANCE: XMediatorDatabase? = null

        fun getDatabase(context: Context): XMediatorDatabase {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside synchronized stops threads that raced past the first check from building a
            // second database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    XMediatorDatabase::class.java,
                    "xmediator_db"
                )
                    .apply {
                        // When the stored schema version differs from 5 and no migration is
                        // supplied, Room drops and recreates the tables, losing stored rows.
                        fallbackToDestructiveMigration()
                    }
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}

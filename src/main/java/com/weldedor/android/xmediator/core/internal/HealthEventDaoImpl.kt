/*
 * Serves the health-check events table through Room's low-level API and moves each call onto the
 * IO dispatcher. Deletes and inserts go through callables, which reach the database, the delete
 * statement and the insertion adapter through the companion's static getters. Counting binds the
 * type into a pooled RoomSQLiteQuery and reads the first column of the first row.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * EventDao in the form Room's annotation processor gives it (the processor is not run in this
 * build): each call runs its statement on the IO dispatcher.
 */
internal class HealthEventDaoImpl(private val database: HealthCheckDatabase) : EventDao {
    private val insertionAdapter = EventInsertionAdapter(database)
    private val deleteStatement = DeleteEventsStatement(database)

    override suspend fun deleteOldEvents(type: Int, epochLimit: Long) {
        withContext(Dispatchers.IO) { DeleteEventsCallable(this@HealthEventDaoImpl, epochLimit, type).call() }
    }

    override suspend fun countByType(type: Int): Int = withContext(Dispatchers.IO) {
        // The 1 is the number of bound arguments. The statement comes from Room's shared pool and
        // has to be released.
        val statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM events WHERE type=?", 1)
        statement.bindLong(1, type.toLong())
        val cursor = query(database, statement, false, null)
        // An empty cursor gives 0. The finally block closes the cursor and returns the statement
        // to the pool even when reading throws.
        try {
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override suspend fun insertEvent(eventEntity: EventEntity) {
        withContext(Dispatchers.IO) { InsertEventCallable(this@HealthEventDaoImpl, eventEntity).call() }
    }

    companion object {
        @JvmStatic
        fun getDatabase(dao: HealthEventDaoImpl): HealthCheckDatabase = dao.database

        @JvmStatic
        fun getDeleteStatement(dao: HealthEventDaoImpl): DeleteEventsStatement = dao.deleteStatement

        @JvmStatic
        fun getInsertionAdapter(dao: HealthEventDaoImpl): EventInsertionAdapter = dao.insertionAdapter
    }
}

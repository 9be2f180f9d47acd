/*
 * Stores health-check events through the database DAO. Each call catches and logs any Exception
 * under the "HealthTracker" tag, so failures never reach callers.
 */
package com.weldedor.android.xmediator.core.internal

import android.util.Log

import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase

internal class HealthCheckEventRepository(
    healthCheckDatabase: HealthCheckDatabase
) : EventRepository {

    /**
     * The DAO is taken once, when the repository is built, and reused for every call.
     */
    private val dao = healthCheckDatabase.dao()

    override suspend fun insertEvent(event: EventEntity) {
        try {
            dao.insertEvent(event)
        } catch (e: Exception) {
            Log.e("HealthTracker", "Error adding event", e)
        }
    }

    /**
     * Null means the query failed; it is kept apart from a real count of zero.
     */
    override suspend fun countEvents(type: Int): Int? {
        return try {
            dao.countByType(type)
        } catch (e: Exception) {
            Log.e("HealthTracker", "Error getting event count by type", e)
            null
        }
    }

    override suspend fun deleteOldEvents(type: Int, timestamp: Long) {
        try {
            dao.deleteOldEvents(type, timestamp)
        } catch (e: Exception) {
            // A failed delete only logs, so old events stay until a later call succeeds.
            Log.e("HealthTracker", "Error deleting outdated events", e)
        }
    }
}

package com.weldedor.android.xmediator.core.internal

/**
 * The health-check events kept on the device, by type.
 */
internal interface EventRepository {
    suspend fun insertEvent(event: EventEntity)

    suspend fun countEvents(type: Int): Int?

    suspend fun deleteOldEvents(type: Int, timestamp: Long)
}

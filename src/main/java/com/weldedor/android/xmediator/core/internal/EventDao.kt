/*
 * Room DAO for the events table with three suspending operations: delete events of one type older
 * than a cutoff, count the events of a type, and insert one event.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
internal interface EventDao {
    /**
     * Same delete as DeleteEventsStatement, but it uses named parameters, so the argument order
     * here need not match the SQL.
     */
    @Query("delete from  events \n                        where id IN (\n                            select id from events \n                            where timestamp < :epochLimit and type = :type\n                            order by timestamp desc)")
    suspend fun deleteOldEvents(type: Int, epochLimit: Long)

    @Query("SELECT COUNT(*) FROM events WHERE type=:type")
    suspend fun countByType(type: Int): Int

    @Insert
    suspend fun insertEvent(eventEntity: EventEntity)
}

package com.weldedor.android.xmediator.core.internal;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;

@Dao
public interface EventDao {
    /**
     * Deletes every row of the given type whose timestamp is strictly below epochLimit. Rows
     * exactly at epochLimit are kept.
     */
    @Query("delete from  events \n                        where id IN (\n                            select id from events \n                            where timestamp < :epochLimit and type = :type\n                            order by timestamp desc)")
    Object deleteOldEvents(int type, long epochLimit, @NotNull TimedContinuation2 timedContinuation2);

    @Query("SELECT COUNT(*) FROM events WHERE type=:type")
    Object countByType(int type, @NotNull CountContinuation countContinuation);

    @Insert
    Object insertEvent(@NotNull EventEntity eventEntity, @NotNull InsertCallback insertCallback);
}

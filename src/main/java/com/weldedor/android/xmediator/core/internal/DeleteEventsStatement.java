/*
 * Room shared statement that deletes rows of the events table whose timestamp is below the first
 * bound value and whose type equals the second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.SharedSQLiteStatement;

import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase;

public final class DeleteEventsStatement extends SharedSQLiteStatement {
    public DeleteEventsStatement(HealthCheckDatabase healthCheckDatabase) {
        super(healthCheckDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // The inner ORDER BY does not change which ids fall in the IN set, so every matching row
        // is removed.
        return "delete from  events \n                        where id IN (\n                            select id from events \n                            where timestamp < ? and type = ?\n                            order by timestamp desc)";
    }
}

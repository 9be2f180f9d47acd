/*
 * Room insertion adapter for EventEntity; it supplies the INSERT text and binds each entity's four
 * fields to it in column order.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase;

public final class EventInsertionAdapter extends EntityInsertionAdapter {
    public EventInsertionAdapter(HealthCheckDatabase healthCheckDatabase) {
        super(healthCheckDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite picks the next rowid; OR ABORT makes a
        // conflicting nonzero id fail the statement with an exception.
        return "INSERT OR ABORT INTO `events` (`id`,`type`,`extra_data`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        EventEntity eventEntity = (EventEntity) obj;
        supportSQLiteStatement.bindLong(1, eventEntity.getId());
        supportSQLiteStatement.bindLong(2, eventEntity.getType());
        // With the EventEntity constructors shown, extraData is always null, so slot 3 receives
        // NULL.
        if (eventEntity.getExtraData() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, eventEntity.getExtraData());
        }
        supportSQLiteStatement.bindLong(4, eventEntity.getTimestamp());
    }
}

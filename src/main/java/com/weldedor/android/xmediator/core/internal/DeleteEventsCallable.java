package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteEventsCallable implements Callable {
    public final HealthEventDaoImpl dao;
    public final long timestamp;
    public final int type;

    public DeleteEventsCallable(HealthEventDaoImpl healthEventDaoImpl, long j, int i) {
        this.dao = healthEventDaoImpl;
        this.timestamp = j;
        this.type = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The statement is acquired and bound before the transaction begins. It is released in
        // finally after the transaction ends, so it returns to the shared statement even on
        // failure.
        SupportSQLiteStatement acquire = HealthEventDaoImpl.getDeleteStatement(this.dao).acquire();
        // Bind order must match the query: index 1 is the timestamp limit, index 2 the type.
        acquire.bindLong(1, this.timestamp);
        acquire.bindLong(2, this.type);
        HealthEventDaoImpl.getDatabase(this.dao).beginTransaction();
        try {
            acquire.executeUpdateDelete();
            HealthEventDaoImpl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            HealthEventDaoImpl.getDatabase(this.dao).endTransaction();
            HealthEventDaoImpl.getDeleteStatement(this.dao).release(acquire);
        }
    }
}

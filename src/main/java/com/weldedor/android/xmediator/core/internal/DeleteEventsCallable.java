/*
 * call() deletes the events of one type whose timestamp is older than a cutoff, as a single
 * database transaction. It borrows the DAO's shared delete statement, binds the cutoff and the
 * type, and runs the delete inside the transaction. The statement is handed back in the finally
 * block, whether the delete succeeds or fails.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteEventsCallable implements Callable {
    public final HealthEventDaoImpl dao;
    public final long timestamp;
    public final int type;

    public DeleteEventsCallable(HealthEventDaoImpl dao, long timestamp, int type) {
        this.dao = dao;
        this.timestamp = timestamp;
        this.type = type;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SupportSQLiteStatement statement = HealthEventDaoImpl.getDeleteStatement(this.dao).acquire();
        statement.bindLong(1, this.timestamp);
        // Slot 1 takes the timestamp and slot 2 the type; swapping them would compare the
        // timestamp column against the type code.
        statement.bindLong(2, this.type);
        HealthEventDaoImpl.getDatabase(this.dao).beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back; if executeUpdateDelete
            // throws, the mark is skipped and the delete is undone.
            HealthEventDaoImpl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            HealthEventDaoImpl.getDatabase(this.dao).endTransaction();
            HealthEventDaoImpl.getDeleteStatement(this.dao).release(statement);
        }
    }
}

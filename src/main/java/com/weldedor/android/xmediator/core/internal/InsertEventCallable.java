/*
 * Inserts one EventEntity through the DAO's insertion adapter inside a database transaction and
 * returns Unit when done. If insert throws, setTransactionSuccessful is skipped and endTransaction
 * in the finally block rolls the insert back.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertEventCallable implements Callable {
    public final HealthEventDaoImpl dao;
    public final EventEntity value;

    public InsertEventCallable(HealthEventDaoImpl dao, EventEntity value) {
        this.dao = dao;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        HealthEventDaoImpl.getDatabase(this.dao).beginTransaction();
        try {
            HealthEventDaoImpl.getInsertionAdapter(this.dao).insert(this.value);
            HealthEventDaoImpl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            HealthEventDaoImpl.getDatabase(this.dao).endTransaction();
        }
    }
}

/*
 * Runs a prepared Room query against the waterfall DAO's database and collects the first column of
 * every row into a list, one Float per row, with SQL NULL kept as a null entry so row count and
 * list size match.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EcpmQueryCallable implements Callable {
    public final WaterfallDaoImpl dao;
    public final RoomSQLiteQuery query;

    public EcpmQueryCallable(WaterfallDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(WaterfallDaoImpl.getDatabase(dao), query, false, null);
        ArrayList result;
        try {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.isNull(0) ? null : Float.valueOf(cursor.getFloat(0)));
            }
        } finally {
            // Closing and releasing run in finally so they happen even if reading a row throws;
            // release returns the RoomSQLiteQuery to Room's shared pool, so the query must not be
            // used again after call.
            cursor.close();
            query.release();
        }
        return result;
    }
}

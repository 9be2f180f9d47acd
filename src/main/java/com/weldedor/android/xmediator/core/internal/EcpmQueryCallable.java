package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class EcpmQueryCallable implements Callable {
    public final WaterfallDaoImpl database;
    public final RoomSQLiteQuery query;

    public EcpmQueryCallable(WaterfallDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        // false means the cursor is not copied before it is read.
        Cursor items = DBUtil.query(WaterfallDaoImpl.getDatabase(database), query, false, null);
        ArrayList result;
        try {
            result = new ArrayList<>(items.getCount());
            while (items.moveToNext()) {
                // Only column 0 is read, and SQL NULL becomes a null entry, so the list can hold
                // nulls.
                result.add(items.isNull(0) ? null : Float.valueOf(items.getFloat(0)));
            }
        } finally {
            // The cursor is closed and the query released even if reading throws, so the query
            // must not be reused after call().
            items.close();
            query.release();
        }
        return result;
    }
}

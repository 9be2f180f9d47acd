package com.weldedor.android.xmediator.core.internal;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "events")
public final class EventEntity {
    /**
     * autoGenerate lets SQLite assign the key when the stored id is 0, which EventInsertionAdapter
     * turns into NULL.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo
    public final long id;
    @ColumnInfo
    public final int type;
    @ColumnInfo(name = "extra_data")
    public final String extraData;
    @ColumnInfo
    public final long timestamp;

    public EventEntity(long id, int type, long timestamp) {
        this.id = id;
        this.type = type;
        this.extraData = null;
        this.timestamp = timestamp;
    }

    // An id of 0 lets the database generate one
    public EventEntity(int type, long timestamp) {
        this(0L, type, timestamp);
    }

    public final String getExtraData() {
        return this.extraData;
    }

    public final long getId() {
        return this.id;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getType() {
        return this.type;
    }
}

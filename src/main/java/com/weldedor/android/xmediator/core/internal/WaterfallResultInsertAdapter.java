/*
 * Room insertion adapter for waterfall_results: createQuery supplies the INSERT statement, and
 * bind fills its eight placeholders, in column order, from one WaterfallResultEntity. The entity's
 * placement id goes into the ad_unit column.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase;

public final class WaterfallResultInsertAdapter extends EntityInsertionAdapter {
    public WaterfallResultInsertAdapter(XMediatorDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object o) {
        WaterfallResultEntity entity = (WaterfallResultEntity) o;
        // Through nullif(?, 0) in the query, an id of 0 is sent as NULL, the Room pattern for
        // letting the table generate the key; any other id is inserted as given.
        statement.bindLong(1, entity.getId());
        // Null text values are bound as SQL NULL rather than passed to bindString; the same
        // applies to ad type and network.
        if (entity.getPlacementId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getPlacementId());
        }
        if (entity.getAdType() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getAdType());
        }
        if (entity.getNetwork() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getNetwork());
        }
        statement.bindLong(5, entity.getSessionCounter());
        statement.bindDouble(6, entity.getEcpm());
        statement.bindLong(7, entity.getLatency());
        statement.bindLong(8, entity.getTimestamp());
    }

    @Override
    public final String createQuery() {
        // OR ABORT means a constraint conflict, such as an existing id, fails this statement.
        return "INSERT OR ABORT INTO `waterfall_results` (`id`,`ad_unit`,`ad_type`,`network`,`session_counter`,`ecpm`,`latency`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}

/*
 * Room row in the waterfall_results table that records one network's result for an ad unit: the ad
 * type, session counter, eCPM, latency and timestamp.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "waterfall_results")
internal data class WaterfallResultEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo
    val id: Long,
    @ColumnInfo(name = "ad_unit")
    val placementId: String,
    @ColumnInfo(name = "ad_type")
    val adType: String,
    @ColumnInfo(name = "network")
    val network: String,
    @ColumnInfo(name = "session_counter")
    val sessionCounter: Long,
    @ColumnInfo
    val ecpm: Float,
    @ColumnInfo
    val latency: Long,
    @ColumnInfo
    val timestamp: Long
) {
    /**
     * Passes id 0 so that Room's autoGenerate assigns a new key when the row is inserted.
     */
    constructor(
        placementId: String,
        adType: String,
        network: String,
        sessionCounter: Long,
        ecpm: Float,
        latency: Long,
        timestamp: Long
    ) : this(
        0L,
        placementId,
        adType,
        network,
        sessionCounter,
        ecpm,
        latency,
        timestamp
    )

    /**
     * The text names the record by its class name, WaterfallResultEntity.
     */
    override fun toString(): String =
        "WaterfallResultEntity(id=$id, placementId=$placementId, adType=$adType, network=$network, " +
            "sessionCounter=$sessionCounter, ecpm=$ecpm, latency=$latency, timestamp=$timestamp)"
}

package com.weldedor.android.xmediator.core.internal

import androidx.room.Dao
import androidx.room.Insert

/**
 * The waterfall results that XMediatorDatabase keeps.
 */
@Dao
internal interface WaterfallDao {
    @Insert
    suspend fun insert(result: WaterfallResultEntity)
}

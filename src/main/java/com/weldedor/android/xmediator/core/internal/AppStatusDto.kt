/*
 * Converts an AppStatus into a Gson-serializable object whose private fields are written under
 * snake_case JSON keys; the Factory is the only builder shown and copies each value straight
 * across.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class AppStatusDto(
    @SerializedName("visibility") private val visibility: String,
    @SerializedName("ready_partners") private val readyPartners: List<String>?,
    @SerializedName("memory_app_usage") private val memoryAppUsage: Int?,
    @SerializedName("memory_app_free_percentage") private val memoryAppFreePercentage: Int?,
    @SerializedName("memory_app_threshold") private val memoryAppThreshold: Int?,
    @SerializedName("anr_total") private val anrTotal: Int?,
    @SerializedName("crash_total") private val crashTotal: Int?
) {
    object Factory {
        fun fromAppStatus(appStatus: AppStatus): AppStatusDto =
            AppStatusDto(
                visibility = appStatus.visibility,
                readyPartners = appStatus.readyPartners,
                memoryAppUsage = appStatus.memoryAppUsage,
                memoryAppFreePercentage = appStatus.memoryAppFree,
                memoryAppThreshold = appStatus.memoryAppThreshold,
                anrTotal = appStatus.anrTotal,
                crashTotal = appStatus.crashTotal
            )
    }
}

/*
 * Gson-serialised crash report with snake_case JSON keys. The report is built only through from,
 * which copies a NativeCrashReport's fields and replaces missing collections with empty ones.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class ErrorReportDto(
    @SerializedName("event_timestamp")
    private val eventTimestamp: Long,
    @SerializedName("type")
    private val type: String,
    @SerializedName("component")
    private val component: String?,
    @SerializedName("thread_count")
    private val threadCount: Int?,
    @SerializedName("message")
    private val message: String?,
    @SerializedName("stacktrace")
    private val stacktrace: List<String>,
    @SerializedName("toggles")
    private val toggles: Set<String>,
) {
    companion object {
        /**
         * The stacktrace string is split on "|" into frames, so "a|b" becomes ["a", "b"]. A null
         * stacktrace or null toggle set becomes empty, so neither field is ever null.
         */
        fun from(errorReport: NativeCrashReport) = ErrorReportDto(
            errorReport.timestamp(),
            errorReport.type(),
            errorReport.component(),
            errorReport.threadCount(),
            errorReport.message(),
            errorReport.stacktrace()?.split("|") ?: emptyList(),
            errorReport.toggles() ?: emptySet(),
        )
    }
}

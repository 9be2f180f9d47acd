package com.weldedor.android.xmediator.core.internal

internal interface NativeCrashTracker {
    /**
     * The native crashes of earlier runs that were not reported yet.
     */
    suspend fun loadCrashes(): List<NativeCrashReport>

    suspend fun addReportedCrash(crash: NativeCrashReport)
}

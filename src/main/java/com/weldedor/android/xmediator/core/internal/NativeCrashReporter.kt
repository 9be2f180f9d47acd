/*
 * Finds this app's native-crash process exits in the platform's exit history, which needs Android
 * R or later. It drops exits whose timestamp is already stored in a DataStore string set, and
 * turns each remaining exit into a report through the factory. loadCrashes stores nothing itself.
 * A caller must pass each sent report to addReportedCrash, so that later loads skip it. Log
 * messages are passed as lambda objects rather than built strings.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo.REASON_CRASH_NATIVE
import android.content.Context.ACTIVITY_SERVICE
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class NativeCrashReporter(
    private val application: Application,
    private val dataStore: DataStore<Preferences>,
    private val errorReportFactory: ErrorReportFactory
) : NativeCrashTracker {

    private val reportedCrashesKey = stringSetPreferencesKey("reported_native_crashes")

    private val tag = Category("NATIVE-REPORTER")

    override suspend fun loadCrashes(): List<NativeCrashReport> {
        // The exit-history API exists only from API 30 (R), so older devices always get an empty
        // list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            XMediatorLogger.debug(tag, NativeCrashUnavailableMessage)
            return emptyList()
        }

        // A pid of 0 and maxNum of 0 ask for every recorded exit of any process in this package,
        // not just the current one.
        return (application.getSystemService(ACTIVITY_SERVICE) as ActivityManager)
            .getHistoricalProcessExitReasons(application.packageName, /* pid */ 0, /* maxNum */ 0)
            .filter { it.reason == REASON_CRASH_NATIVE }
            .let { crashes ->
                // Skip crashes whose timestamps were already reported
                val reportedIds = loadReportedTimestamps()
                // Timestamps are matched as strings, the form the set is stored in. An exit with
                // timestamp 1700 is skipped once "1700" is in the set.
                crashes.filterNot { reportedIds.contains(it.timestamp.toString()) }
            }
            .map { crash ->
                errorReportFactory(crash)
            }
            .also {
                XMediatorLogger.debug(tag, NativeCrashCountMessage(it))
            }
    }

    override suspend fun addReportedCrash(crash: NativeCrashReport) {
        XMediatorLogger.debug(tag, LogReportedCrashMessage(crash))
        dataStore.edit { it.addReportedCrash(crash) }
    }

    /**
     * Reads one snapshot of the stored set. If the key is absent, the set is empty and no crash is
     * filtered out.
     */
    private suspend fun loadReportedTimestamps(): Set<String> = dataStore.data
        .map { preferences -> preferences[reportedCrashesKey] }
        .firstOrNull()
        .orEmpty()

    private object NativeCrashUnavailableMessage : () -> String {
        override fun invoke(): String =
            "Native crashes tracking not available for this Android version."
    }

    private class NativeCrashCountMessage(private val crashes: List<*>) : () -> String {
        override fun invoke(): String = "Returning ${crashes.size} native crashes"
    }

}

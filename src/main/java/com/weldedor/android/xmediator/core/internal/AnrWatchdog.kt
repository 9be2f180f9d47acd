/*
 * Checks the system's list of erroring processes for this app's uid. While that entry is marked
 * not responding, it samples the main thread's stack, attributes it to an adapter rule and saves
 * at most one report per episode. checkTask wraps one such check as a Runnable. lastStack and
 * reported carry state from one check to the next.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.Process
import java.util.concurrent.Executors

internal class AnrWatchdog(
    context: Application,
    private val errorAttributionService: ErrorAttributionService,
    private val saveAnr: ErrorReportSaver,
) {
    private val context = context.applicationContext
    private val uid = Process.myUid()
    /**
     * Last stack that was attributed; an identical new sample returns before the reported flag is
     * read.
     */
    private var lastStack: Array<StackTraceElement>? = null
    /**
     * Set once a report is saved and cleared when the process is no longer not responding, so the
     * next episode can report again.
     */
    private var reported = false

    val executor = Executors.newSingleThreadScheduledExecutor()
    val checkTask = Runnable { checkForAnr() }

    // Saves one attributed report per not-responding episode of this process.
    private fun checkForAnr() {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val anr = am.processesInErrorState?.find { it.uid == uid }
            // A null entry, meaning no error state for this uid, also fails this test and resets
            // the flag.
            if (anr?.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                reported = false
                return
            }

            val stacktrace = Looper.getMainLooper().thread.stackTrace
            val errorRule = errorAttributionService.attribute(stacktrace)
            // Stacks with no matching rule are dropped without updating lastStack.
            if (stacktrace.contentEquals(lastStack) || errorRule == null) return
            lastStack = stacktrace

            if (!reported) {
                reported = true
                saveAnr.saveReport(errorRule, anr.shortMsg, stacktrace)
            }
        } catch (_: Exception) {
        }
    }
}

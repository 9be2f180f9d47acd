/*
 * Turns on StrictMode for the calling thread and the whole process, with logging as the only
 * penalty: each violation goes to the logger as an error with its stack trace. The thread policy
 * detects everything, while the VM policy covers only leaked activities, closables, SQLite objects
 * and registrations.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Build
import android.os.StrictMode
import android.os.strictmode.Violation
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.Executor

internal object StrictModePolicies {

    /**
     * Enable Strict Mode
     */
    fun enable() {
        // penaltyListener needs API 28, so on older devices enable does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyListener(DirectExecutor(), StrictModePolicies::logThreadViolation)
                    .build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedClosableObjects()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedRegistrationObjects()
                    .penaltyListener(DirectExecutor(), StrictModePolicies::logVmViolation)
                    .build()
            )
        }
    }

    /**
     * Log Thread Violation
     */
    private fun logThreadViolation(violation: Violation) {
        XMediatorLogger.error { "(StrictMode): Thread policy violation: ${violation.stackTraceToString()}" }
    }

    /**
     * Log VM Violation
     */
    private fun logVmViolation(violation: Violation) {
        XMediatorLogger.error { "(StrictMode): VM policy violation: ${violation.stackTraceToString()}" }
    }

    /**
     * Runs each listener call at once on the thread that reported the violation, with no queue.
     */
    private class DirectExecutor : Executor {
        override fun execute(command: Runnable) {
            command.run()
        }
    }
}

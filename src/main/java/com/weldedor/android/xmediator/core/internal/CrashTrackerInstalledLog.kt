/*
 * Message supplier reporting that the crash tracker has been installed.
 */
package com.weldedor.android.xmediator.core.internal

object CrashTrackerInstalledLog : () -> String {
    override fun invoke() = "Installed crash tracker"
}

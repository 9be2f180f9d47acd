/*
 * Schedules one-off WorkManager notifications for streak milestones and for the end of a session,
 * and keeps the matching progress flags in AppPrefs. Each scheduler cancels work with its tag
 * before enqueueing, so a new request replaces any pending one of the same kind. onStreakChanged
 * stores the streak and queues the three-day or five-day worker when the stored value changes to 3
 * or 5. scheduleSessionEnd clears the spin and mission flags whenever the session end time
 * changes.
 */
package app.util

import android.text.TextUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.galvibex.android.app.AppController
import com.galvibex.android.app.receiver.SessionIsOverNotificationWorker
import com.galvibex.android.app.receiver.StreakFiveDayNotificationWorker
import com.galvibex.android.app.receiver.StreakThreeDayNotificationWorker
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object StreakNotifier {

    /**
     * Process-wide counter. Ids start at 1, stay distinct across threads through the atomic
     * increment, and start again from 1 in a new process.
     */
    private val nextIdCounter = AtomicInteger(0)

    @JvmStatic
    fun nextId(): Int {
        return nextIdCounter.incrementAndGet()
    }


    /**
     * Acts only when the streak differs from the stored one, so repeated calls with 3 schedule
     * once. Going from 2 to 3 stores 3 and queues the three-day worker; going from 4 to 5 queues
     * the five-day one.
     */
    fun onStreakChanged(streak: Int) {
        if (AppPrefs.getInt2("actual_streak") != streak) {
            AppPrefs.putInt2("actual_streak", streak)
            if (streak == 3) {
                scheduleStreakThreeDay()
            }
            if (streak == 5) {
                scheduleStreakFiveDay()
            }
        }
    }

    fun scheduleStreakFiveDay() {
        // Fires one day after scheduling. The three-day request below uses the same delay.
        val job =
            OneTimeWorkRequest.Builder(StreakFiveDayNotificationWorker::class.java)
                .addTag("StreakFiveDayNotificationJob")
                .setInitialDelay(TimeUnit.DAYS.toMillis(1), TimeUnit.MILLISECONDS)
                .build()
        val wm = WorkManager.getInstance(AppController.appContext)
        wm.cancelAllWorkByTag("StreakFiveDayNotificationJob")
        wm.enqueue(job)
    }

    fun scheduleSessionEnd(sessionEnd: String?) {
        // Converted to Long before multiplying, so the product is computed as a Long and cannot
        // overflow Int. For example, 90 seconds gives 90000 ms.
        val delayMillis = DateUtils.getSecondsUntil(sessionEnd).toLong() * 1000
        val sessionEndJob =
            OneTimeWorkRequest.Builder(SessionIsOverNotificationWorker::class.java)
                .addTag("SessionIsOverNotificationJob")
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .build()
        var wm = WorkManager.getInstance(AppController.appContext)
        wm.cancelAllWorkByTag("SessionIsOverNotificationJob")
        wm.enqueue(sessionEndJob)
        // The worker is replaced on every call, but the flags below reset only when the end time
        // differs from the stored one, so repeated calls for the same session keep their progress.
        if (!TextUtils.equals(AppPrefs.getString2(
                "key_session_end_time",
                ""
            ), sessionEnd)
        ) {
            AppPrefs.putString2("key_session_end_time", sessionEnd)
            AppPrefs.putBoolean2("free_spins", false)
            AppPrefs.putBoolean2("all_spins", false)
            AppPrefs.putBoolean2("mission_done", false)
            AppPrefs.putBoolean2("all_mission_done", false)
        }
    }

    fun scheduleStreakThreeDay() {
        val job =
            OneTimeWorkRequest.Builder(StreakThreeDayNotificationWorker::class.java)
                .addTag("StreakThreeDayNotificationJob")
                .setInitialDelay(TimeUnit.DAYS.toMillis(1), TimeUnit.MILLISECONDS)
                .build()
        val wm = WorkManager.getInstance(AppController.appContext)
        wm.cancelAllWorkByTag("StreakThreeDayNotificationJob")
        wm.enqueue(job)
    }

    /**
     * Set here and cleared by scheduleSessionEnd when a new session end time arrives.
     */
    fun markAllSpinsDone() {
        AppPrefs.putBoolean2("all_spins", true)
    }
    fun markFreeSpinsDone() {
        AppPrefs.putBoolean2("free_spins", true)
    }
}

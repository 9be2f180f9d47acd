/*
 * Runs as a WorkManager job and posts at most one session-activity notification. It returns early
 * unless AppUtils.canSendPush() allows pushes. It then checks four preference flags in a fixed
 * priority order: all_mission_done, mission_done, all_spins, then free_spins. The first flag that
 * is true chooses the title, one of two randomly picked texts and the analytics type. If no flag
 * is set, nothing is posted. The notification itself is built by the inherited buildNotification
 * with the "Session Activity" category.
 */
package com.galvibex.android.app.receiver

import android.content.Context
import androidx.work.WorkerParameters
import com.galvibex.android.app.R
import app.notification.BaseNotifier
import app.util.AppPrefs
import app.util.AppUtils
import app.util.StreakNotifier
import java.util.Random

class SessionIsOverNotificationWorker(context: Context, workerParams: WorkerParameters)
    : NotificationWorker(context, workerParams) {

    override fun doWork(): Result {
        val context = applicationContext
        showTriggerNotification(context)
        // Success is returned whether or not a notification was shown, so WorkManager does not
        // retry the job.
        return Result.success()
    }

    // Shows a notification for the first trigger flag that is set in the preferences
    protected fun showTriggerNotification(context: Context) {
        if(!AppUtils.canSendPush()) {
            return
        }

        val intent = BaseNotifier.createHomeIntent(context)
        // nextInt(2) yields 0 or 1. It picks the text variant and becomes typeMessage after adding
        // 1. For example, a draw of 1 selects the second text and reports message 2.
        val notificationVersion =  Random().nextInt(2)
        val typeMessage: Int
        val type: String
        val title: String
        val contentText: String

        // The if/else order sets the priority. When both all_mission_done and mission_done are
        // true, only the all-done notification is shown.
        if (AppPrefs.getBooleanOr("all_mission_done", false)) {
            title = context.getString(R.string.text_new_daily_challenge)

            when (notificationVersion) {
                0 -> contentText = context.getString(R.string.text_another_daily_challenge_arrived)
                else -> contentText = context.getString(R.string.text_complete_the_new_set_of_missions_now)
            }

            typeMessage = notificationVersion + 1
            type = "new missions - all done trigger"

        } else if (AppPrefs.getBooleanOr("mission_done", false)) {
            title = context.getString(R.string.text_new_daily_challenge)

            when (notificationVersion) {
                0 -> contentText = context.getString(R.string.text_new_daily_challenge_is_ready)
                else -> contentText = context.getString(R.string.text_get_tickets_with_a_new_set_of_missions)
            }

            typeMessage = notificationVersion + 1
            type = "new missions - up to 2 done trigger"

        } else if (AppPrefs.getBooleanOr("all_spins", false)) {
            title = context.getString(R.string.text_spins_available)

            when (notificationVersion) {
                0 -> contentText = context.getString(R.string.text_your_spins_are_available_again)
                else -> contentText = context.getString(R.string.text_more_spins_ready_get_those_tickets)
            }

            typeMessage = notificationVersion + 1
            type = "free spins - all used trigger"

        } else if (AppPrefs.getBooleanOr("free_spins", false)) {
            title = context.getString(R.string.text_free_spins)

            when (notificationVersion) {
                0 -> contentText = context.getString(R.string.text_your_free_spin_is_available)
                else -> contentText = context.getString(R.string.text_get_more_tickets_with_your_free_spins)
            }

            typeMessage = notificationVersion + 1
            type = "free spins - 1 used trigger"
        } else {
            // When none of the four flags is set, no notification is built or logged.
            return
        }

        val notification = buildNotification(context, intent, title, contentText, type, typeMessage, sessionActivityType)
        // The notification id comes from StreakNotifier.nextId(), which is the same source used
        // for the PendingIntent request codes.
        BaseNotifier.getNotificationManager(context).notify(StreakNotifier.nextId(), notification)
    }
}

/*
 * Builds the local notifications that worker subclasses post. buildNotification logs the send to
 * analytics and tags the launch intent with the same type, message and category extras. It then
 * makes sure the default channel exists and builds an auto-cancelling notification. Tapping it
 * opens the given intent as an activity, and dismissing it fires the broadcast from
 * createDismissIntent. Each PendingIntent takes its request code from StreakNotifier.nextId().
 * Subclasses implement doWork and pass one of the label fields below as the category.
 */
package com.galvibex.android.app.receiver

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galvibex.android.app.R
import app.notification.BaseNotifier
import app.util.AnalyticsEvents2
import app.util.StreakNotifier
import java.util.Calendar

abstract class NotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    val sessionActivityType = "Session Activity"

    private val squadType = "Squad"
    val streakType = "Streak"

    companion object {
        @JvmStatic
        fun buildNotification(
            context: Context?,
            intent: Intent?,
            title: String?,
            contentText: String?,
            type: String,
            message: Int,
            category: String
        ): Notification {
            val gamePlayName = ""
            AnalyticsEvents2.logNotificationSent(type, message, category, gamePlayName)
            // The nullable intent and context are force-unwrapped, so passing null throws
            // NullPointerException instead of producing a notification.
            intent!!.putExtra("offline_notification", true)
            intent.putExtra("type", type)
            intent.putExtra("message", message)
            intent.putExtra("category", category)
            intent.putExtra("game name", gamePlayName)

            // The channel has to exist before a notification built for the "default" channel id
            // below is posted on API 26 and later.
            BaseNotifier.createDefaultChannel(context!!)
            // From Android O on, the builder is bound to the "default" channel. Older versions use
            // the channel-less constructor.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(context, "default")
            } else {
                Notification.Builder(context)
            }

            builder
                .setSmallIcon(R.drawable.ic_notification)
                .setWhen(Calendar.getInstance().timeInMillis)
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(contentText)
                .setLights(Color.GREEN, 0, 1)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context, StreakNotifier.nextId(), intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setDeleteIntent(createDismissIntent(context!!, type, message, category))

            return builder.build()
        }

        /**
         * Creates a broadcast to DismissLocalNotificationReceiver that carries the same type,
         * message and category as the tap intent, so a dismissal can be matched to the logged
         * send. It is built on the application context.
         */
        fun createDismissIntent(context: Context, type: String, message: Int, category: String) =
            Intent(context, DismissLocalNotificationReceiver::class.java).let { intent ->
                intent.putExtra("type", type)
                intent.putExtra("message", message)
                intent.putExtra("category", category)
                intent.putExtra("game name", "")

                PendingIntent.getBroadcast(
                    context.applicationContext, StreakNotifier.nextId(), intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }
    }
}

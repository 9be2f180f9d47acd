/*
 * WorkManager job that posts the daily-streak reminder for a three-day streak. doWork passes the
 * application context to notifyStreak, which gives up when AppUtils.canSendPush is false.
 * Otherwise it posts a notification opening the home screen, built by the inherited
 * buildNotification, but only when the stored streak is exactly 3.
 */
package com.galvibex.android.app.receiver;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.galvibex.android.app.R;

import app.notification.BaseNotifier;

import app.util.StreakNotifier;
import app.util.AppPrefs;
import app.util.AppUtils;

public class StreakThreeDayNotificationWorker extends NotificationWorker {

    protected void notifyStreak(Context context) {
        if (!AppUtils.canSendPush()) {
            return;
        }
        Intent intent = BaseNotifier.createHomeIntent(context);

        // An exact match, so a streak of 2 or 4 posts nothing; the home intent above is built
        // either way.
        if (AppPrefs.getInt2("actual_streak") == 3) {
            final String title = context.getString(R.string.text_daily_streak);
            final String message = context.getString(R.string.text_come_3_more_days_to_unlock_whee_of_cash);

            Notification notification = buildNotification(context, intent, title, message, "streak - 3 days", 1, getStreakType());
            // Each post asks StreakNotifier.nextId() for its notification id instead of reusing a
            // fixed one.
            BaseNotifier.getNotificationManager(context).notify(StreakNotifier.nextId(), notification);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        notifyStreak(getApplicationContext());
        // Success is returned whether or not a notification was posted, so WorkManager does not
        // retry this run.
        return Result.success();
    }

    public StreakThreeDayNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
}

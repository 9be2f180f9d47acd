package com.galvibex.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AnalyticsEvents2;

public final class DismissLocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The senders put "message" as an int; getStringExtra returns null for an absent key, so
        // a missing extra is logged as null. Dismissal does nothing else.
        AnalyticsEvents2.logNotificationDismissed(
                intent.getStringExtra("type"),
                String.valueOf(intent.getIntExtra("message", 0)),
                intent.getStringExtra("category"),
                intent.getStringExtra("game name"));
    }

}

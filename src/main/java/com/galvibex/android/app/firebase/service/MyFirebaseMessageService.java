/*
 * Dispatches incoming Firebase data messages to notification handlers chosen by the payload's "id"
 * field. A static table maps each known id to a handler instance. onMessageReceived wraps the data
 * map in a JSONObject, looks up the handler, gives it the payload's notification_id and then lets
 * it handle the message. A message whose data map is empty, whose id is empty, or whose id is
 * missing from the table is only logged or dropped. Token refreshes go through the parent's
 * handling first.
 */
package com.galvibex.android.app.firebase.service;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.notification.OfflineNotification;
import app.notification.ContestEndsNotification;
import app.notification.NotificationHandler;
import app.notification.NewGameNotifier;
import app.notification.TicketsRewardNotification;
import app.notification.UuidNotification;
import app.notification.DefaultNotification;

import app.log.Logger;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessageService extends MyFirebaseInstanceIdService {
    /**
     * Shared by all messages for the life of the process. Its 23 entries fit under the capacity of
     * 40, so no entry is evicted. Several ids map to separate instances of the same handler class.
     */
    private static final LruCache<String, NotificationHandler> handlers = new LruCache<>(40);

    static {
        handlers.put("NewGameIsOutNotification", new NewGameNotifier());
        handlers.put("newReferralRegistrations", new TicketsRewardNotification());
        handlers.put("contest1Day", new ContestEndsNotification());
        handlers.put("contest2Hours", new ContestEndsNotification());
        handlers.put("contestDailyLogin", new ContestEndsNotification());
        handlers.put("contestDraw", new ContestEndsNotification());
        handlers.put("contestInviteFriends", new ContestEndsNotification());
        handlers.put("contestToday", new ContestEndsNotification());
        handlers.put("newReferralRegistration", new UuidNotification());
        handlers.put("comeback3Days", new OfflineNotification());
        handlers.put("comeback5Days", new OfflineNotification());
        handlers.put("comeback10Days", new OfflineNotification());
        handlers.put("comeback20Days", new OfflineNotification());
        handlers.put("comeback30Days", new OfflineNotification());
        handlers.put("offlineBonusFull", new OfflineNotification());
        handlers.put("contestWinner", new OfflineNotification());
        handlers.put("dailyTicketsLeaderboardUnclaimed", new OfflineNotification());
        handlers.put("withdrawApproved", new OfflineNotification());
        handlers.put("withdrawCanceled", new OfflineNotification());
        handlers.put("withdrawPaid", new OfflineNotification());
        handlers.put("userBanned", new OfflineNotification());
        handlers.put("raffleDraw", new DefaultNotification());
        handlers.put("lottoDraw", new DefaultNotification());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("onMessageReceived invoked");
        Map<String, String> pushData = remoteMessage.getData();

        // A message with an empty data map is skipped without any handling.
        if (pushData.size() > 0) {
            Logger.log("Obtained push type is data");
            Logger.log("JSON: [%s][%s]", pushData.toString(), pushData.size());

            JSONObject jsonObject = new JSONObject(pushData);
            // optString returns an empty string when a key is missing, so a payload without an id
            // falls into the else branch below.
            String id = jsonObject.optString("id");
            String notificationId = jsonObject.optString("notification_id");

            if (!TextUtils.isEmpty(id)) {
                NotificationHandler handler = handlers.get(id);
                if (handler != null) {
                    // The shared handler is given this message's id right before handle runs, so
                    // the two calls must stay in this order.
                    handler.setNotificationId(notificationId);
                    handler.handle(this, jsonObject);
                }
            } else {
                Logger.log("Unknown command: %s", id);
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        // The parent resets the stored token state and also forwards the token to AppsFlyer.
        super.onNewToken(s);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
    }
}

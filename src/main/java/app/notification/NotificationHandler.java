/*
 * Contract for classes that act on one JSON notification and take its id.
 */
package app.notification;

import android.content.Context;

import org.json.JSONObject;

public interface NotificationHandler {
    void handle(Context context, JSONObject notification);

    void setNotificationId(String notificationId);
}

/*
 * Turns a new-game payload into a notification whose title names the game, with the game image as
 * icon, opening HomeActivity on tap. It logs a sent event and attaches a dismiss intent built from
 * the same type, category and message code.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvibex.android.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AnalyticsEvents2;

public class NewGameNotifier extends BaseNotifier {

    private final int flags = 0;

    @Override
    public void handle(Context context, JSONObject notification) {

        // Notifications stay on unless "pref_new_games_notification" was set false; then the
        // method returns before even the analytics event.
        final SharedPreferences preferences = context.getSharedPreferences("app_prefs",
                Context.MODE_PRIVATE);
        if (!preferences.getBoolean("pref_new_games_notification", true)) {
            return;
        }
        // optString gives "" for a missing id, which getMessage and getCategory return unchanged.
        String category = notification.optString("id");

        // Logged before parsing, so a malformed message still counts as sent although nothing is
        // posted.
        AnalyticsEvents2.logNotificationSent(getMessage(category), flags, getCategory(category), "");

        String gameId = notification.optString(gameIdKey);
        String gameImage = notification.optString(gameImageKey);
        String message = notification.optString(messageKey);

        try {
            // The message field is itself a JSON string; a missing one arrives as "" and fails to
            // parse, as does a missing or empty "loc-args" array, and the catch then posts
            // nothing.
            JSONObject notificationMessage = new JSONObject(message);

            JSONArray locArgs = notificationMessage.getJSONArray(locArgsKey);

            String gameName = locArgs.getString(0);

            String bodyMsg = context.getResources().getString(R.string.msg_new_game_just_arrived, gameName);
            String contentMsg = context.getResources().getString(R.string.msg_new_game_check_it_out);

            Intent intent = createHomeIntent(context);

            intent.putExtra("offline_notification", true);
            intent.putExtra("type", getMessage(category));
            intent.putExtra("category", getCategory(category));
            // The message code is flags, which is 0, matching the code passed to
            // createDismissIntent below.
            intent.putExtra("message", flags);
            intent.putExtra("game name", "");


            postNotification(context, bodyMsg, contentMsg, gameImage,
                    ImageType.GAME, intent, createDismissIntent(context,
                            getMessage(category), flags, getCategory(category), gameId));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds analytics events for sign-up, notification and game-shortcut activity and passes each one
 * to AppController.appEventsLogger. Each public method with arguments fills a fresh Bundle under
 * fixed keys, passing string arguments through nullToEmpty, and then calls sendEvent. The two
 * methods without arguments send a bare event name through sendSimpleEvent. No state is kept
 * between calls, and the logger is read from AppController at every send.
 */
package app.util;

import android.os.Bundle;

import com.galvibex.android.app.AppController;

public class AnalyticsEvents2 {

    //------ Sign up events

    public static void logSignUpOpen(String signUpType) {
        Bundle params = new Bundle();
        params.putString("sign up type", nullToEmpty(signUpType));
        params.putString("source", "android-app");

        sendEvent("Sign Up Open", params);
    }

    public static void logSignUpComplete(String signUpType) {
        Bundle params = new Bundle();
        params.putString("sign up type", nullToEmpty(signUpType));
        params.putString("source", "android-app");

        sendEvent("Sign Up Complete", params);
    }

    //region Notification events

    public static void logNotificationSent(String notificationType, int messageId, String notifCategory, String gameName) {
        Bundle params = new Bundle();
        params.putString("type", nullToEmpty(notificationType));
        // The message id is stored as an int here and in logNotificationOpened, while
        // logNotificationDismissed stores a String under the same "message" key.
        params.putInt("message", messageId);
        params.putString("category", nullToEmpty(notifCategory));
        params.putString("game name", nullToEmpty(gameName));

        sendEvent("Notification Sent", params);
    }

    public static void logNotificationOpened(String notificationType, int messageId, String notifCategory, String gameName) {
        Bundle params = new Bundle();
        params.putString("type", nullToEmpty(notificationType));
        params.putInt("message", messageId);
        params.putString("category", nullToEmpty(notifCategory));
        params.putString("game name", nullToEmpty(gameName));

        sendEvent("Notification Opened", params);
    }

    public static void logNotificationDismissed(String notificationType, String messageType, String notifCategory, String gameName) {
        Bundle params = new Bundle();
        params.putString("type", nullToEmpty(notificationType));
        params.putString("message", nullToEmpty(messageType));
        params.putString("category", nullToEmpty(notifCategory));
        params.putString("game name", nullToEmpty(gameName));

        sendEvent("Notification Dismissed", params);
    }

    //endregion

    //------ Misc
    public static void logGameShortcutCreated(String gameName) {
        Bundle params = new Bundle();
        // The game name is stored under the "type" key, not under "game name" as in the
        // notification events.
        params.putString("type", nullToEmpty(gameName));
        sendEvent("Game Launcher Shortcut Created", params);
    }

    /**
     * Null arguments become "" so that every key listed by a caller is always present in the
     * event.
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static void sendEvent(String name, Bundle parameters) {
        // Reads the static logger at call time, so it must already be assigned before any event is
        // logged; a null logger throws here.
        AppController.appEventsLogger.logEvent(name, parameters);
    }

    private static void sendSimpleEvent(String name) {
        AppController.appEventsLogger.logEvent(name);
    }

    public static void logAppFirstLaunch() {
        sendSimpleEvent("App First Launch");
    }

    public static void logRegistrationComplete() {
        sendSimpleEvent("fb_mobile_complete_registration");
    }
}

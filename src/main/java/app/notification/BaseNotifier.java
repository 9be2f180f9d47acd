/*
 * Builds and posts app notifications on one "default" channel, optionally with a 128x128 image
 * fetched through Picasso. A subclass's handle calls postNotification, which tags the intent with
 * the id given to setNotificationId and hops to the main thread. loadImageAndNotify then either
 * shows the notification at once or starts a Picasso load into an ImageTarget, whose callback
 * calls showNotification. showNotification registers the channel, builds the notification with
 * buildNotification and hands it to NotificationManager. getCategory and getMessage turn a
 * notification type key into the labels used for analytics and dismiss extras.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.R;
import com.galvibex.android.app.receiver.DismissLocalNotificationReceiver;
import com.galvibex.android.app.ui.activity.HomeActivity;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import app.image.AdInstance;
import app.util.StreakNotifier;

public abstract class BaseNotifier implements NotificationHandler {
    /**
     * Keys that subclasses read from the incoming JSON payload; locArgsKey is looked up inside the
     * parsed message object rather than the payload itself.
     */
    protected static String gameIdKey = "game_id";
    protected static String messageKey = "notificationMessage";
    protected static String locArgsKey = "loc-args";
    protected static String gameImageKey = "game_image";

    /**
     * Copied into every intent passed to postNotification as "notification_id"; it stays null
     * until setNotificationId is called.
     */
    private String notificationId;

    /**
     * Picasso holds a target only weakly, so each pending ImageTarget is kept here until one of its
     * callbacks posts the notification.
     */
    static final Set<ImageTarget> pendingTargets = new HashSet<>();

    /**
     * Chooses how loadImageAndNotify treats the image: NO_PHOTO skips loading, AVATAR adds the
     * AdInstance transformation, and GAME and BATTLE are only resized.
     */
    protected enum ImageType {
        NO_PHOTO,
        AVATAR,
        GAME,
        BATTLE
    }

    /**
     * The channel id "default" must match the one registered in createDefaultChannel, or Android O
     * and later will not show the notification.
     */
    public static Notification buildNotification(Context context, Intent intent, String msgTitle, String msgContent, Bitmap image, PendingIntent dismissIntent) {
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "default");

            // On O and later, a positive "notification_duration" extra in milliseconds removes the
            // notification after that time, e.g. 60000 hides it after a minute; a missing extra
            // yields -1, and zero or negative values set no timeout.
            long duration = intent.getLongExtra("notification_duration", -1);

            if (duration > 0)
                builder.setTimeoutAfter(duration);
        } else {
            builder = new Notification.Builder(context);
        }

        // Tapping opens the given intent through an immutable PendingIntent with a request code
        // from StreakNotifier.nextId(), and auto-cancel then removes the notification; the
        // big-text style shows msgContent in full when expanded.
        builder.setSmallIcon(R.drawable.ic_notification)
                .setWhen(Calendar.getInstance().getTimeInMillis())
                .setShowWhen(true)
                .setContentTitle(msgTitle)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(msgContent))
                .setContentText(msgContent)
                .setLargeIcon(image)
                .setAutoCancel(true)
                .setLights(Color.GREEN, 0, 1)
                .setContentIntent(PendingIntent.getActivity(context, StreakNotifier.nextId(), intent, PendingIntent.FLAG_IMMUTABLE));

        // The delete intent fires when the user clears the notification instead of tapping it;
        // with null, dismissals send nothing.
        if (dismissIntent != null) {
            builder.setDeleteIntent(dismissIntent);
        }

        return builder.build();
    }

    /**
     * Builds the broadcast that DismissLocalNotificationReceiver gets when a notification is
     * cleared, carrying the type, message code, category and game name given here; it is created
     * from the application context.
     */
    public static PendingIntent createDismissIntent(Context context, String type, int msgCode, String category, String gameName){
        Intent intent = new Intent(context, DismissLocalNotificationReceiver.class);
        intent.putExtra("type", type);
        intent.putExtra("message", msgCode);
        intent.putExtra("category", category);
        intent.putExtra("game name", gameName);
        return PendingIntent.getBroadcast(context.getApplicationContext(), StreakNotifier.nextId(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Runs on the main thread, where Picasso requires into() to be called. With NO_PHOTO, or a
     * null or empty url, the notification is shown at once without a large icon.
     */
    private void loadImageAndNotify(ImageType imageType, String url, Context context, Intent intent, String title, String text, PendingIntent dismissIntent) {
        if (imageType == ImageType.NO_PHOTO || TextUtils.isEmpty(url)) {
            showNotification(context, intent, title, text, null, dismissIntent);
        } else {
            // Every loaded image is resized to 128x128 pixels before it becomes the large icon.
            RequestCreator creator = AppController.Companion.getPicasso(context.getApplicationContext()).load(url).resize(128, 128);
            if (imageType == ImageType.AVATAR) {
                creator.transform(new AdInstance());
            }
            ImageTarget target = new ImageTarget(this, context, intent, title, text, dismissIntent);
            // The target is added before into() because Picasso may call back synchronously on a
            // memory-cache hit; adding it afterwards would leave an already finished target in the
            // set.
            pendingTargets.add(target);
            creator.into(target);
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity to the front and delivers the
     * intent to it instead of stacking a new instance.
     */
    public static Intent createHomeIntent(Context context) {
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return notificationIntent;
    }

    /**
     * Unlike createHomeIntent, sets no launch flags and only adds the "extra_move_to_profile"
     * extra.
     */
    public static Intent createProfileIntent(Context context) {
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.putExtra("extra_move_to_profile", true);
        return notificationIntent;
    }

    /**
     * Final, so subclasses cannot change the post path; ImageTarget calls it with the loaded
     * bitmap or with null. The channel is registered before notify, and each post uses an id from
     * StreakNotifier.nextId().
     */
    final void showNotification(Context context, Intent intent, String title, String text, Bitmap image, PendingIntent deleteIntent) {

        createDefaultChannel(context);

        Notification notification = buildNotification(context, intent, title, text, image, deleteIntent);

        getNotificationManager(context).notify(StreakNotifier.nextId(), notification);
    }

    /** Registers the "default" channel that every notification of the app is posted on. */
    public static void createDefaultChannel(Context context) {
        // Below O there are no channels and nothing happens; on O and later, creating an existing
        // channel again leaves its importance unchanged, so calling this before every post does
        // not reset user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("default", "noti_channel_default", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager(context)
                    .createNotificationChannel(mChannel);
        }
    }

    /**
     * Returns at once; the notification appears later from the main thread. Only the first dismiss
     * intent is used and any further ones are ignored; with none, the notification has no delete
     * intent. The caller's intent is changed in place by the "notification_id" extra.
     */
    public final void postNotification(final Context context, final String title, final String text, String
            imageUrl, final ImageType imageType, final Intent intent, final PendingIntent... dismissIntent) {

        PendingIntent deleteIntent = dismissIntent.length > 0 ? dismissIntent[0] : null;

        intent.putExtra("notification_id", notificationId);
        final String url = imageUrl;
        final PendingIntent finalDeleteIntent = deleteIntent;
        new Handler(Looper.getMainLooper()).post(() -> loadImageAndNotify(imageType, url, context, intent, title, text, finalDeleteIntent));
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Must be called before postNotification for the id to reach the intent.
     */
    @Override
    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Maps a notification type key to its category, e.g. "comeback5Days" gives "Bribe"; several
     * keys share one category, and an unknown key is returned unchanged. A null key throws
     * NullPointerException, as any switch on a null String does.
     */
    public String getCategory(String notification) {
        switch (notification) {
            case "raffleDraw":
                return "Raffles";
            case "lottoDraw":
                return "Lotto";
            case "withdrawCanceled":
            case "withdrawApproved":
            case "userBanned":
            case "withdrawPaid":
                return "Withdrawal";
            case "dailyTicketsLeaderboardUnclaimed":
                return "Leaderboard";
            case "comeback3Days":
            case "comeback5Days":
            case "comeback10Days":
            case "comeback20Days":
            case "comeback30Days":
                return "Bribe";
            case "offlineBonusFull":
            case "newReferralRegistration":
                return "Squad";
            case "NewGameIsOutNotification":
            case "contestDraw":
            case "contestToday":
            case "contestWinner":
                return "Content";
            default:
                return notification;
        }
    }

    /**
     * Gives each known key its own label, e.g. "contestWinner" gives "contest over - winner"; as
     * in getCategory, an unknown key comes back as is and null throws.
     */
    public String getMessage(String notification) {
        switch (notification) {
            case "raffleDraw":
                return "raffle reward";
            case "lottoDraw":
                return "lotto results";
            case "withdrawCanceled":
                return "withdrawal cancelled";
            case "withdrawApproved":
                return "withdrawal approved";
            case "userBanned":
                return "withdrawal banned";
            case "withdrawPaid":
                return "withdrawal paid";
            case "dailyTicketsLeaderboardUnclaimed":
                return "leaderboard reward";
            case "comeback3Days":
                return "comeback - 3 days";
            case "comeback5Days":
                return "comeback - 5 days";
            case "comeback10Days":
                return "comeback - 10 days";
            case "comeback20Days":
                return "comeback - 20 days";
            case "comeback30Days":
                return "comeback - 30 days";
            case "offlineBonusFull":
                return "squad reward - antonio";
            case "newReferralRegistration":
                return "new squad member";
            case "NewGameIsOutNotification":
                return "new game";
            case "contestDraw":
                return "contest over - loser";
            case "contestToday":
                return "contest is today";
            case "contestWinner":
                return "contest over - winner";
            default:
                return notification;
        }
    }
}

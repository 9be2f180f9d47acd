/*
 * Holds the arguments of one pending notification until Picasso finishes its image. Either
 * callback first drops the target from BaseNotifier.pendingTargets, releasing the strong
 * reference, then calls showNotification: with the bitmap on success, without an image on failure,
 * so a failed download still posts.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Neither equals nor hashCode is overridden, so each instance is its own entry in pendingTargets
 * by identity.
 */
class ImageTarget implements Target {
    final BaseNotifier notifier;
    final Context context;
    final Intent intent;
    final String title;
    final String text;
    final PendingIntent deleteIntent;

    ImageTarget(BaseNotifier notifier, Context context, Intent intent, String title, String text, PendingIntent deleteIntent) {
        this.notifier = notifier;
        this.context = context;
        this.intent = intent;
        this.title = title;
        this.text = text;
        this.deleteIntent = deleteIntent;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BaseNotifier.pendingTargets.remove(this);
        notifier.showNotification(context, intent, title, text, bitmap, deleteIntent);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        BaseNotifier.pendingTargets.remove(this);
        notifier.showNotification(context, intent, title, text, null, deleteIntent);
    }

    /**
     * Nothing is shown until the load ends, so no placeholder is used.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        //Nothing
    }
}

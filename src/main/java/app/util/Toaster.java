/*
 * Shows short toasts from a string or a string resource using the application context, so callers
 * need no activity reference.
 */
package app.util;

import android.widget.Toast;

import com.galvibex.android.app.AppController;

public final class Toaster {
    public static void showToastResId(int resId) {
        Toast.makeText(AppController.appContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(AppController.appContext, text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Static helpers that the app's screens call for styling, screen metrics, view visibility, number
 * and currency formatting, hashing, intents, sounds, permissions and feature gates. Most helpers
 * reach resources and system services through the shared AppController.appContext, so that context
 * must be set before they run. The feature gates read RemoteConfig and stored preferences through
 * AppPrefs. Install registration runs as a chain: registerInstallation makes sure a device UUID is
 * stored and fetches or reuses the push token. registerInstallAsync then sends it on a worker
 * thread with the advertising id, and InstallIdCallback records whether the upload succeeded. Two
 * InputFilter constants strip disallowed characters from typed text.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.R;
import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.client.rpc.request.RegisterDeviceRpcRequest;
import com.galvibex.android.app.client.rpc.response.UpdateProfileRpcResponse;
import com.galvibex.android.app.common.AppLinks;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.model.Avatar;
import com.galvibex.android.app.model.NewApiReferral;
import com.galvibex.android.app.model.Profile;
import com.galvibex.android.app.service.CacheInvalidateIntentService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import com.galvibex.android.app.config.RemoteConfig;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.jetbrains.annotations.NotNull;

public final class AppUtils {

    /**
     * Log tag for the warnings below; it is the bare class name, so it matches what getLogTag
     * returns for this class.
     */
    private static final String TAG = simpleNameOf(AppUtils.class);

    /**
     * Accepts only ASCII letters, digits, underscore and dot; pasting "ab-c d" leaves "abcd".
     * Attach it to an EditText through setFilters.
     */
    public static final InputFilter ALNUM_FILTER = new InputFilter() {
        // The regex runs on a one-character string per character, so only A–Z, a–z and 0–9 pass
        // it; the two extra checks add the underscore and the dot.
        private boolean isAllowedChar(char c) {
            return String.valueOf(c).matches("[a-zA-Z0-9]")
                    || c == '_'
                    || c == '.';
        }

        // Follows the InputFilter contract: null means the typed range is accepted unchanged, and
        // any other return value replaces source[start, end) in the field.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Capacity is the length of the incoming range, which is the most the filtered text
            // can hold.
            StringBuilder filtered = new StringBuilder(end - start);
            boolean hasDisallowed = false;

            for (int i = start; i < end; i++) {
                char character = source.charAt(i);
                if (isAllowedChar(character)) {
                    filtered.append(character);
                } else {
                    hasDisallowed = true;
                }
            }

            // A replacement is returned only when something was dropped, so input with nothing to
            // remove keeps its original object and spans.
            if (hasDisallowed) {
                // Spanned input gets a SpannableString with the source's spans copied onto it at
                // offset 0, so styling carries over to the characters that are kept.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(filtered);
                    TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, sp, 0);
                    return sp;
                } else {
                    return filtered;
                }
            }

            return null;
        }
    };

    /**
     * Keeps letters of any script, spaces and dots, and drops digits and symbols; "Jo3n-Paul"
     * becomes "JonPaul".
     */
    public static final InputFilter LETTER_FILTER = new InputFilter() {
        // isSpaceChar accepts any Unicode space separator and isLetter any letter, including
        // letters from scripts without case, which fall in the OTHER_LETTER category.
        private boolean isAllowedChar(char c) {
            int codePointType = Character.getType(c);
            return c == ' '
                    || c == '.'
                    || Character.isSpaceChar(c)
                    || Character.isLetter(c)
                    || codePointType == Character.OTHER_LETTER;
        }

        // Same null-or-replacement contract as ALNUM_FILTER: returning null keeps the typed text
        // as it is.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            StringBuilder filtered = new StringBuilder(end - start);
            boolean hasDisallowed = false;

            for (int i = start; i < end; i++) {
                char character = source.charAt(i);
                if (isAllowedChar(character)) {
                    filtered.append(character);
                } else {
                    hasDisallowed = true;
                }
            }

            // Only a dropped character triggers a replacement; the spanned branch copies the
            // source spans onto the shorter text.
            if (hasDisallowed) {
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(filtered);
                    TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, sp, 0);
                    return sp;
                } else {
                    return filtered;
                }
            }

            return null;
        }
    };

    private AppUtils() {
    }

    // ======================
    // App General Methods
    // ======================

    public static boolean isStandaloneBuild() {
        // Fixed to true, so each gate below that branches on it takes its standalone path. Ads use
        // the stored finished level, the lucky ticket multiplier reads an onboarding step, and the
        // daily leaderboard follows only the onboarding flag.
        return true;
    }

    // ======================
    // Styling Utility Methods
    // ======================

    public static void applyGradientDelayed(final TextView v, final int colorStart, final int colorEnd, final Context context, final int degrees) {
        // Degrees are converted to radians once, outside the posted task.
        final double angle = Math.toRadians(degrees);
        // Posting defers the work until after layout; before measurement getMeasuredWidth returns
        // 0, and the gradient would collapse to a single point.
        v.post(() -> applyGradient(v, angle, context, colorStart, colorEnd));
    }

    private static void applyGradient(TextView v, double angle, Context context, int colorStart, int colorEnd) {
        int w = v.getMeasuredWidth();

        // The end point lies at distance w from the origin in the given direction. 90 degrees
        // gives (w, 0), a left-to-right gradient; 0 degrees gives (0, w), top to bottom, still
        // scaled by the width rather than the height.
        double x = Math.sin(angle) * w;
        double y = Math.cos(angle) * w;
        // colorStart and colorEnd are color resource ids and are resolved here; CLAMP extends the
        // edge colors beyond the gradient line.
        LinearGradient gradient = new LinearGradient(0, 0, (int) x, (int) y, new int[]{ContextCompat.getColor(context, colorStart), ContextCompat.getColor(context, colorEnd)}, null, Shader.TileMode.CLAMP);
        // The shader goes on the text paint, so it colors the glyphs rather than the background;
        // invalidate redraws the view with it.
        v.getPaint().setShader(gradient);
        v.invalidate();
    }

    public static void setImageGrayscale(boolean grayscale, ImageView imageView) {
        // Turning grayscale off also restores full image alpha; turning it on leaves alpha as it
        // is.
        if (!grayscale) {
            imageView.setColorFilter(null);
            imageView.setImageAlpha(255);
        } else {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps each pixel to its luminance, which removes all color.
            matrix.setSaturation(0f);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    public static void setGrayscale(boolean grayscale, ImageView imageView) {
        setImageGrayscale(grayscale, imageView);
    }

    /**
     * Changes both the JVM default locale and this activity's resource configuration. A code such
     * as "de" builds a locale with a language only, and views already inflated keep their text
     * until they load their resources again.
     */
    public static void setAppLocale(Activity c, String language) {
        Locale locale = new Locale(language);

        Locale.setDefault(locale);
        Resources resources = c.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // updateConfiguration applies the changed configuration to these Resources, so later
        // getString calls resolve in the new language.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void toggleKeyboard() {
        // Uses the application context, so no view or window token is needed; toggling shows the
        // keyboard when it is hidden and hides it when it is shown.
        InputMethodManager imm = (InputMethodManager) AppController.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static int pxToDp(int px) {
        // Rounds to the nearest value by adding 0.5 before truncating: 300 px at density 2.0 is
        // 150 + 0.5, giving 150, and 301 px is 150.5 + 0.5, giving 151.
        return (int) (px / AppController.appContext.getResources().getDisplayMetrics().density + 0.5);
    }

    @Px
    public static int[] getScreenSizePixels() {
        // Fills the metrics from the window service's default display; element 0 is the width and
        // element 1 the height, both in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppController.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @Px
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppController.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Px
    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppController.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void shareGame(@NotNull Activity c, @NotNull String gameStableId) {
        // The stable id is appended as is to the fixed share base, so it must already be safe to
        // place in a URL.
        String shareLink = "https://prizes.gamee.com/game/" + gameStableId;
        // The message is the localized description, a newline, then the link; createShareIntent
        // wraps it in a chooser.
        Intent intent = createShareIntent(c.getString(R.string.text_share_game_description) + "\n" + shareLink);
        c.startActivity(intent);
    }

    public static void startViewAnimation(View animatedView, int animationResource, Interpolator interpolator) {

        // A null view makes this a no-op, so callers need no null check of their own.
        if (animatedView == null) return;

        // A fresh Animation is loaded on each call, so the interpolator set here affects only this
        // run.
        Animation transition = AnimationUtils.loadAnimation(AppController.appContext, animationResource);
        transition.setInterpolator(interpolator);

        animatedView.startAnimation(transition);
    }

    /**
     * visibleView is always shown first. The other views become GONE when the flag is true and
     * INVISIBLE otherwise, which keeps their layout space.
     */
    public static void setViewsVisible(boolean isInternetAvailable, View visibleView, View... viewsToHideOrRemove) {
        showViews(visibleView);
        if (isInternetAvailable) {
            hideViews(viewsToHideOrRemove);
        } else {
            makeViewsInvisible(viewsToHideOrRemove);
        }
    }

    // ======================
    // Public Booster Methods
    // ======================

    public static long getBoosterEndMillis() {
        // With no stored end timestamp there is no booster, reported as 0.
        if (TextUtils.isEmpty(AppPrefs.getString2("pref_user_booster_end_timestamp", null))) {
            return 0;
        } else {
            // Otherwise the result is whatever DateUtils.getSecondsUntil computes for the stored
            // timestamp string.
            return DateUtils.getSecondsUntil(AppPrefs.getString2("pref_user_booster_end_timestamp", null));
        }
    }

    public static boolean hasActiveBooster() {
        // Active means an end timestamp is stored and DateUtils.getMillisLeft for it is not
        // negative, so a booster that ends exactly now still counts.
        return !TextUtils.isEmpty(AppPrefs.getString2("pref_user_booster_end_timestamp", null)) && DateUtils.getMillisLeft(AppPrefs.getString2("pref_user_booster_end_timestamp", null)) >= 0;

    }

    // ======================
    // Public UI Methods
    // ======================

    public static void showConfetti(KonfettiView konfettiView, Context c) {

        // A null view makes this a no-op. The two bursts below share colors, sizes and lifetime,
        // and differ only in origin and direction: 400 px beyond each side of the view, a quarter
        // of the way down.
        if (konfettiView == null) return;

        // left burst
        konfettiView.build()
                .addColors(ContextCompat.getColor(c, R.color.munsell),
                        ContextCompat.getColor(c, R.color.gamee_gold),
                        ContextCompat.getColor(c, R.color.lemon))
                .setDirection(280d, 330d)
                .setSpeed(5f, 13f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3500L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f), new Size(8, 5f), new Size(14, 5f))
                .setPosition(konfettiView.getX() - 400, konfettiView.getY() + konfettiView.getHeight() / 4)
                .burst(200);

        // right burst
        konfettiView.build()
                .addColors(ContextCompat.getColor(c, R.color.munsell),
                        ContextCompat.getColor(c, R.color.gamee_gold),
                        ContextCompat.getColor(c, R.color.lemon))
                .setDirection(210d, 260d)
                .setSpeed(5f, 13f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3500L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f), new Size(8, 5f), new Size(14, 5f))
                .setPosition(konfettiView.getX() + konfettiView.getMeasuredWidth() + 400, konfettiView.getY() + konfettiView.getHeight() / 4)
                .burst(200);
    }

    public static RecyclerView.ItemDecoration createDividerDecoration(Context context, int orientation) {
        // Replaces the default list divider with the app's 12dp shape, loaded through
        // AvatarImages.getDrawableById rather than from the given context.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, orientation);
        itemDecoration.setDrawable(AvatarImages.getDrawableById(R.drawable.shape_divider_12dp));
        return itemDecoration;
    }

    public static int calculateSpanCount(Context context, float desiredColumnWidth, float extraMarginPx) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The width is converted to dp, so desiredColumnWidth is expected in dp; extraMarginPx is
        // in pixels and is converted as well.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Rounds to the nearest whole column. At density 2.0 a 1080 px screen is 540 dp and a 32
        // px margin adds 16 dp; 556 / 120 = 4.63, and adding 0.5 then truncating gives 5 columns.
        return (int) ((screenWidthDp + extraMarginPx / displayMetrics.density) / desiredColumnWidth + 0.5);
    }

    // ======================
    // Public Device Methods
    // ======================

    public static int getScreenWidthDp(Context activity) {
        // Truncates instead of rounding: 1080 px at density 2.75 is 392.7 dp and returns 392.
        return (int) (activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the density from the default display's metrics rather than from the context's
     * resources.
     */
    public static float getDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth gives the width in pixels as reported by the default display.
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources resources = context.getResources();

        // getIdentifier returns 0 when the platform defines no such dimension, and the height then
        // stays 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's status bar height; the result is 0 when that resource is
        // missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }
        return statusBarHeight;
    }

    /**
     * Same lookup as getStatusBarHeight, for callers that hold Resources but no Context.
     */
    public static int getStatusBarHeightFromResources(@NotNull Resources res) {
        int statusBarHeight = 0;
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static boolean isGestureNavigation(ContentResolver contentResolver) {
        // Reads the secure navigation_mode setting and treats the value 2 as gesture navigation; a
        // missing setting defaults to 0, which gives false.
        return Settings.Secure.getInt(contentResolver, "navigation_mode", 0) == 2;
    }

    public static boolean hasNavigationBar(Context context) {
        // Relies on the platform's config_showNavigationBar flag; an unknown id gives false
        // without reading any value.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static boolean hasLargeStatusBar(Context context) {
        int statusBarHeight = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }

        // Compares against 24 dp converted to pixels: at density 3.0 the threshold is 72 px, so a
        // 75 px status bar counts as large.
        return statusBarHeight > AppUtils.dpToPx(24);
    }

    /**
     * INVISIBLE hides the views but keeps their space; null entries are skipped.
     */
    public static void makeViewsInvisible(@Nullable View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * GONE removes the views from layout; null entries are skipped.
     */
    public static void hideViews(@Nullable View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null entries are skipped, so callers may pass optional views.
     */
    public static void showViews(@Nullable View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void hideKeyboard(Context c, View viewWidthKeyboard) {
        // A null view returns early because the window token comes from it; flags 0 hide the
        // keyboard however it was shown.
        if (viewWidthKeyboard == null) return;
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewWidthKeyboard.getWindowToken(), 0);
    }

    public static void showKeyboard(Context c, View viewWidthKeyboard) {
        if (viewWidthKeyboard == null) return;
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles with SHOW_FORCED instead of only showing, so calling it while the keyboard is
        // already up hides it.
        imm.toggleSoftInputFromWindow(viewWidthKeyboard.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    // ======================
    // String Methods
    // ======================

    public static String padNumber(int number, int length) {
        // Builds a pattern of `length` zeros, so DecimalFormat pads with leading zeros:
        // padNumber(7, 3) gives "007". A number wider than length prints in full, so
        // padNumber(1234, 2) gives "1234".
        char[] chars = new char[length];
        Arrays.fill(chars, '0');
        DecimalFormat format = new DecimalFormat(String.valueOf(chars));
        return format.format(number);
    }

    public static String md5Hex(String message) {
        try {
            // Algorithm names are looked up without regard to case, so "md5" resolves to the MD5
            // digest.
            MessageDigest md = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so non-ASCII input hashes the bytes of
            // that encoding.
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two uppercase hex digits, with a leading zero for values under
                // 16. The whole string is lowercased afterwards, giving 32 lowercase hex
                // characters.
                sb.append(String.format(Locale.ENGLISH, "%02X", b));
            }
            return sb.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logWarning(TAG, "Unable to hash String into MD5");
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; callers then get an empty string instead of a
        // hash.
        return "";
    }

    private static String getHashSalt() {
        // Supplies the fixed last field that buildSignedKey appends before hashing.
        return "YOUR_HASH_SALT";
    }

    public static String buildSignedKey(int winnings, int timestamp, int randomNumber) {
        // The fields are joined with colons in a fixed order with the salt last: (500, 30, 7)
        // hashes "500:30:7:" followed by the salt, so reordering the arguments changes the digest.
        String key = String.format(Locale.ENGLISH, "%d:%d:%d:%s",
                winnings,
                timestamp,
                randomNumber,
                AppUtils.getHashSalt());
        return AppUtils.md5Hex(key);
    }

    public static String getScoreChecksum(int gameId, int score, int playTime) {
        // Passes gameId, score and playTime in that order as the three fields of buildSignedKey,
        // so the digest covers "gameId:score:playTime:salt".
        return buildSignedKey(gameId, score, playTime);
    }

    // ======================
    // Formatting Utility Methods
    // ======================

    public static String formatAmount(int cents) {
        // Negative amounts clamp to 0 and print "0".
        cents = Math.max(cents, 0);
        int remainder = cents % 100;

        StringBuilder builder = new StringBuilder();
        // Locale.US keeps the grouping separator a comma whatever the device locale.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("#,###");
        // Integer division drops the cents: 123456 cents gives "1,234" here.
        builder.append(decimalFormat.format(cents / 100));

        // Cents appear only when non-zero and are padded to two digits: 105 gives "1.05", 120
        // gives "1.20", and 100 gives just "1".
        if (remainder > 0) {
            builder.append(".");
            if (remainder < 10) {
                builder.append("0");
            }
            builder.append(remainder);
        }

        return builder.toString();
    }

    public static String formatNoSymbol(int cents) {
        return formatAmount(cents);
    }

    public static String formatCurrency(int cents) {
        // Same rules as formatAmount with a leading dollar sign: 123456 becomes "$1,234.56" and
        // -50 becomes "$0".
        cents = Math.max(cents, 0);
        int remainder = cents % 100;

        StringBuilder builder = new StringBuilder();
        builder.append("$");
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("#,###");
        builder.append(decimalFormat.format(cents / 100));

        if (remainder > 0) {
            builder.append(".");
            if (remainder < 10) {
                builder.append("0");
            }
            builder.append(remainder);
        }

        return builder.toString();
    }

    public static String getUsdAcronym(int cents) {
        return formatCurrency(cents);
    }

    public static String formatCurrencyRounded(int centsInput) {
        // Truncates to whole units before formatting, so 1999 cents gives "$19" and never rounds
        // up.
        int cents = (centsInput / 100) * 100;
        return formatCurrency(cents);
    }

    /**
     * Short counts that use a comma as the decimal mark: 999 stays "999", 12345 gives "12,3k",
     * 12045 gives "12k", 250000 gives "250k" and 2500000 gives "2,5M". Negative numbers fall into
     * the first branch unchanged.
     */
    public static String formatShortCount(int number) {
        StringBuilder builder = new StringBuilder();

        if (number < 1000) {
            builder.append(number);
        } else if (number < 100000) {
            int thousands = number / 1000;
            // Keeps one digit of what remains after the whole thousands: 12345 has 12 thousands
            // and 345 left, so the digit is 3.
            int hundreds = (number - (thousands * 1000)) / 100;
            builder.append(thousands);
            if (hundreds > 0) {
                builder.append(",");
                builder.append(hundreds);
            }
            builder.append("k");
        } else if (number < 1000000) {
            // From 100000 up the fraction is dropped, so 123456 gives "123k".
            builder.append(number / 1000);
            builder.append("k");
        } else {
            int millions = number / 1000000;
            int hundredThousands = (number - (1000000 * millions)) / 100000;
            builder.append(millions);
            if (hundredThousands > 0) {
                builder.append(",");
                builder.append(hundredThousands);
            }
            builder.append("M");
        }
        return builder.toString();
    }

    /**
     * Abbreviates by cutting the decimal string. 12345 keeps its first 3 characters, "123"; the
     * last one becomes a decimal digit, giving "12.3k", when it is non-zero and the number is
     * below 100000. Otherwise it is dropped: 12045 gives "12k", 123456 "123k" and 1234567 "1M".
     */
    public static String formatAbbreviated(int number) {

        if (number < 10000) {
            return "" + number;
        }

        int subtraction = 4;
        String end = "k";

        if (number >= 1000000) {
            subtraction = 7;
            end = "M";
        }

        String part2 = String.valueOf(number);

        // Keeps every digit above the thousands or millions place plus one more, that is length −
        // 4 + 2 for k and length − 7 + 2 for M; for 1234567 that is 7 − 7 + 2 = 2 characters,
        // "12".
        String part1 = part2.substring(0, part2.length() - subtraction + 2);
        StringBuilder result = new StringBuilder(part1);

        // The last kept digit decides the form; it is parsed as an int only to test it against
        // zero.
        int trailingZero = Integer.parseInt(result.substring(result.length() - 1));
        // Numbers of 100000 and above never get a decimal, including everything in the millions
        // branch, so 12345678 gives "12M".
        if (trailingZero != 0 && number < 100000) {
            result.insert(result.length() - 1, ".");
        } else {
            result.delete(result.length() - 1, result.length());
        }
        result.append(end);
        return result.toString();
    }

    /**
     * Returns the same result as formatAbbreviated for every input; the trace there applies here.
     */
    public static String formatAbbreviatedCopy(int number) {

        if (number < 10000) {
            return "" + number;
        }

        int subtraction = 4;
        String end = "k";

        if (number >= 1000000) {
            subtraction = 7;
            end = "M";
        }

        String part2 = String.valueOf(number);

        String part1 = part2.substring(0, part2.length() - subtraction + 2);
        StringBuilder result = new StringBuilder(part1);

        int trailingZero = Integer.parseInt(result.substring(result.length() - 1));
        if (trailingZero != 0 && number < 100000) {
            result.insert(result.length() - 1, ".");
        } else {
            result.delete(result.length() - 1, result.length());
        }
        result.append(end);
        return result.toString();
    }

    public static String formatLargeNumber(int number) {
        // Grouping uses the default locale's symbols, unlike formatThousands, so 1234567 prints as
        // "1,234,567" or "1.234.567" depending on the device.
        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
        return formatter.format(number);
    }

    public static String formatThousands(int number) {
        // Locale.US grouping: 1234567 becomes "1,234,567", and negative numbers keep their minus
        // sign.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        decimalFormat.applyPattern("#,###");
        return "" + decimalFormat.format(number);
    }

    public static String getLongAcronym(int number) {
        return formatThousands(number);
    }

    public static String formatTicketCount(int number) {
        return formatThousands(number);
    }

    /**
     * Picks the suffix from the last digit, except that numbers whose last two digits are 11, 12
     * or 13 take the th suffix: 1 gives st, 22 nd, 103 rd and 113 th. The suffix texts come from
     * string resources; -1 gives th, because Java's remainder keeps the sign.
     */
    public static String formatOrdinal(int i) {
        int j = i % 100;
        int k = i % 10;

        String numberString;

        if (k == 1 && j != 11) {
            numberString = getAppString(R.string.text_number_suffix_st);
            return String.format(Locale.ENGLISH, "%d%s", i, numberString);
        }

        if (k == 2 && j != 12) {
            numberString = getAppString(R.string.text_number_suffix_nd);
            return String.format(Locale.ENGLISH, "%d%s", i, numberString);
        }

        if (k == 3 && j != 13) {
            numberString = getAppString(R.string.text_number_suffix_rd);
            return String.format(Locale.ENGLISH, "%d%s", i, numberString);
        }

        numberString = getAppString(R.string.text_number_suffix_th);
        return String.format(Locale.ENGLISH, "%d%s", i, numberString);
    }

    /**
     * Same rule as formatOrdinal, returning only the suffix.
     */
    public static String getOrdinalSuffix(int i) {
        int j = i % 100;
        int k = i % 10;
        if (k == 1 && j != 11) {
            return getAppString(R.string.text_number_suffix_st);
        }
        if (k == 2 && j != 12) {
            return getAppString(R.string.text_number_suffix_nd);
        }
        if (k == 3 && j != 13) {
            return getAppString(R.string.text_number_suffix_rd);
        }
        return getAppString(R.string.text_number_suffix_th);
    }

    /**
     * Below 10000 the full number prints with default-locale grouping, such as "9,999" in a US
     * locale. From there up it matches formatShortCount: 12345 gives "12,3k" and 2500000 gives
     * "2,5M".
     */
    public static String formatNumberShort(int nr) {
        StringBuilder stringBuilder = new StringBuilder();

        if (nr < 10000) {
            stringBuilder.append(new DecimalFormat("#,###").format(nr));
        } else if (nr < 100000) {
            int thousands = nr / 1000;
            int hundreds = (nr - (thousands * 1000)) / 100;
            stringBuilder.append(thousands);
            if (hundreds > 0) {
                stringBuilder.append(",");
                stringBuilder.append(hundreds);
            }
            stringBuilder.append("k");
        } else if (nr < 1000000) {
            stringBuilder.append(nr / 1000);
            stringBuilder.append("k");
        } else {
            int millions = nr / 1000000;
            int hundredThousands = (nr - (1000000 * millions)) / 100000;
            stringBuilder.append(millions);
            if (hundredThousands > 0) {
                stringBuilder.append(",");
                stringBuilder.append(hundredThousands);
            }
            stringBuilder.append("M");
        }
        return stringBuilder.toString();
    }

    // ======================
    // Image & Image Icons Methods
    // ======================

    public static List<Avatar> getAvatars() {
        // Builds a new list on each call holding the 13 avatar drawables in order 1 to 13, so a
        // caller may change its list without affecting others.
        List<Avatar> avatarImages = new ArrayList<>();
        avatarImages.add(new Avatar(R.drawable.img_avatar_1));
        avatarImages.add(new Avatar(R.drawable.img_avatar_2));
        avatarImages.add(new Avatar(R.drawable.img_avatar_3));
        avatarImages.add(new Avatar(R.drawable.img_avatar_4));
        avatarImages.add(new Avatar(R.drawable.img_avatar_5));
        avatarImages.add(new Avatar(R.drawable.img_avatar_6));
        avatarImages.add(new Avatar(R.drawable.img_avatar_7));
        avatarImages.add(new Avatar(R.drawable.img_avatar_8));
        avatarImages.add(new Avatar(R.drawable.img_avatar_9));
        avatarImages.add(new Avatar(R.drawable.img_avatar_10));
        avatarImages.add(new Avatar(R.drawable.img_avatar_11));
        avatarImages.add(new Avatar(R.drawable.img_avatar_12));
        avatarImages.add(new Avatar(R.drawable.img_avatar_13));
        return avatarImages;
    }

    public static List<Avatar> getSignUpAvatars() {
        return getAvatars();
    }

    public static Spanned parseHtml(String html) {
        // Compact mode separates block elements with single line breaks.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }

    public static Spanned toStyledText(String html) {
        return parseHtml(html);
    }

    public static Bitmap drawableToBitmap(Context context, int drawableResId) {
        // The drawable must report a positive intrinsic width and height, since createBitmap
        // rejects sizes that are not positive.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap, so the drawable fills it exactly at its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getTicketBitmap(Context c) {
        Bitmap originalIcon = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_ticket);
        // Scales to 44×44 pixels whatever the density, unlike the 24 dp icons below; filtering is
        // off, so scaling picks the nearest pixels.
        return Bitmap.createScaledBitmap(originalIcon, 44, 44, false);
    }

    public static Bitmap getCashBitmap(Context c) {
        Bitmap originalIcon = drawableToBitmap(c, R.drawable.ic_cash);
        // Goes through drawableToBitmap, which can draw any Drawable, whereas
        // BitmapFactory.decodeResource decodes only bitmap resources. The result is scaled to 24
        // dp in pixels, 66 px at density 2.75.
        return Bitmap.createScaledBitmap(originalIcon, dpToPx(24), dpToPx(24), false);
    }

    public static Bitmap getDoubleTicketBitmap(Context c) {
        Bitmap originalIcon = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_ticket_double);
        return Bitmap.createScaledBitmap(originalIcon, dpToPx(24), dpToPx(24), false);
    }

    public static Bitmap getTicketIcon(Context c) {
        // Returns the resource at its decoded size, without scaling.
        return BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_ticket);
    }

    public static Bitmap getCashThreeBitmap(Context c) {
        Bitmap originalIcon = drawableToBitmap(c, R.drawable.ic_cash_three);
        return Bitmap.createScaledBitmap(originalIcon, dpToPx(24), dpToPx(24), false);
    }

    public static Bitmap getCash20Bitmap(Context c) {
        // Returned at the drawable's intrinsic size, without scaling.
        return drawableToBitmap(c, R.drawable.ic_cash_20);
    }

    // ======================
    // User Methods
    // ======================

    public static boolean hasPendingOnboarding() {
        // True if any of the 8 onboarding keys has the remote value 0; a key missing from the
        // remote config defaults to -1 and so never counts as pending.
        return RemoteConfig.getInt("app_onboarding_draw", -1) == 0 ||
                RemoteConfig.getInt("app_onboarding_team", -1) == 0 ||
                RemoteConfig.getInt("app_onboarding_lotto", -1) == 0 ||
                RemoteConfig.getInt("app_onboarding_raffles", -1) == 0 ||
                RemoteConfig.getInt("app_onboarding_wheel_of_fortune", -1) == 0 ||
                RemoteConfig.getInt("app_onboarding_leaderboard", -1) == 0 ||
                RemoteConfig.getInt("app_onboarding_promo_events", -1) == 0 ||
                RemoteConfig.getInt("app_onboarding_withdraw", -1) == 0;
    }

    public static boolean shouldShowDailyLeaderboard() {
        // Onboarding must be done before either branch is considered; until then the leaderboard
        // stays hidden.
        if (AppPrefs.isLeaderboardOnboardingDone(false)) {
            if (AppUtils.isStandaloneBuild()) {
                // The standalone path shows it exactly when the onboarding flag is set.
                return AppPrefs.isLeaderboardOnboardingDone(false);
            } else {
                // With no logged-in user the level counts as 1.
                int userLevel = Profile.getLoggedInUser() != null ? Profile.getLoggedInUser().getLevel() : 1;

                int reqLvl = RemoteConfig.getInt("app_show_daily_leaderboard_on_android", 1);

                // A remote level of 0 or below turns the leaderboard off; otherwise the user must
                // reach that level, which defaults to 1.
                return reqLvl > 0 && userLevel >= reqLvl;
            }
        } else {
            return false;
        }
    }

    // A remote value of -1 turns the lucky ticket multiplier off in standalone builds
    public static boolean isLuckyTicketMultiplierAvailable() {
        if (isStandaloneBuild()) {
            // The default 0 is passed to isStepCompleted as the step to check.
            int step = RemoteConfig.getInt("app_onboarding_lucky_ticket_multiplier", 0);
            if (step == -1) {
                return false;
            }
            return AppPrefs.isStepCompleted(step, false);
        }
        // Builds that are not standalone always offer the multiplier.
        return true;
    }

    public static boolean isLuckyTicketEnabled() {
        return isLuckyTicketMultiplierAvailable();
    }

    // A remote value of 1 hides the e-mail login; the default 0 keeps it shown
    public static boolean isLoginHidden() {
        return RemoteConfig.getInt("email_login_hidden", 0) == 1;
    }

    // ======================
    // Package Methods
    // ======================

    public static void clearUserData(@NonNull SharedPrefsHelper sharedPrefsHelper, Context c) {
        // Clears the in-memory user first, then starts cache invalidation, then removes 10 stored
        // keys that include both JWT tokens; all other preferences stay.
        Profile.setLoggedInUser(null);
        CacheInvalidateIntentService.startCacheInvalidation(c);
        sharedPrefsHelper.remove("pref_samsung_promo_shown");
        sharedPrefsHelper.remove("pref_hashed_numbers_sent");
        sharedPrefsHelper.remove("pref_allow_location_dialog_shown");
        sharedPrefsHelper.remove("pref_battles_overview_hint_dialog_shown");
        sharedPrefsHelper.remove("pref_masters_hint_dialog_shown");
        sharedPrefsHelper.remove("pref_covers_hint_dialog_shown");
        sharedPrefsHelper.remove("key_last_shown_contest_id");
        sharedPrefsHelper.remove("extra_profile");
        sharedPrefsHelper.remove("pref_jwt_refresh_auth_token");
        sharedPrefsHelper.remove("pref_jwt_auth_token");
    }

    public static boolean canShowAds() {

        if (isStandaloneBuild()) {
            // Compares the stored finished level, default 1, with a remote minimum that defaults
            // to 0, so ads show unless the remote value is above the level.
            int minAppLevel = RemoteConfig.getInt("ads_min_user_lvl_standalone", 0);
            return AppPrefs.getIntOr("finished_level", 1) >= minAppLevel;
        } else {
            int minUserLevel = RemoteConfig.getInt("ads_min_user_lvl", 0);
            // This path reads the logged-in user's level directly, so it expects a user to be
            // logged in.
            return Profile.getLoggedInUser().getLevel() >= minUserLevel;
        }
    }

    public static boolean areAdsDisabled() {
        // The preference holds a timestamp until which ads stay off; no stored value means ads are
        // on.
        String nextAvailableTime = AppPrefs.getString2("pref_user_disable_ads", null);
        if (nextAvailableTime == null) {
            return false;
        } else {
            // Ads count as disabled only while that time is still ahead; once DateUtils reports 0
            // or less, they come back.
            return DateUtils.getMillisUntil(nextAvailableTime) > 0;
        }
    }

    public static boolean hasPermanentAdFree() {
        // Permanent ad-free status is marked by storing one fixed sentinel timestamp string; any
        // other value, a later one included, is not permanent.
        return TextUtils.equals(AppPrefs.getString2("pref_user_disable_ads", null), "2038-01-01T11:11:11+00:00");
    }

    // ======================
    // Check Methods
    // ======================

    public static boolean isValidEmail(String target) {
        if (Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            String[] extension = target.split("\\.");
            return !(extension[extension.length - 1].length() <= 1 || target.length() > 64);
        } else {
            return false;
        }
    }

    public static boolean isNetworkAvailable() {
        // Looks only at the active network; a network that exists but is not connected gives
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean hasResourceName(int resId) {
        try {
            // getResourceName throws NotFoundException for an unknown id, which maps to false.
            return !TextUtils.isEmpty(AppController.appContext.getResources().getResourceName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            // Flags 0 fetch only basic package info; a missing package throws
            // NameNotFoundException, which maps to false.
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ======================
    // Device Params Methods
    // ======================

    public static boolean canSendPush() {
        // Checks availability first, so getLoggedInUser is dereferenced only when a user exists.
        return Profile.isUserAvailable() && Profile.getLoggedInUser().isPushAllowed();
    }

    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        // Returns the language code in uppercase, such as "DE", and falls back to "EN" when the
        // locale has no language.
        return !TextUtils.isEmpty(language) ? language.toUpperCase() : "EN";
    }

    // ======================
    // Context Param Methods
    // ======================

    public static int getColorCompat(int resId) {
        return ContextCompat.getColor(AppController.appContext, resId);
    }

    public static String simpleNameOf(Class<?> tag) {
        return tag.getSimpleName();
    }

    public static String getLogTag(Class<?> tag) {
        return simpleNameOf(tag);
    }

    public static String getPreferredCountry() {
        String simCountryCode = AppUtils.getSimCountryCode();
        String localeCountryCode = Locale.getDefault().getCountry();
        // getSimCountryCode already falls back to the locale country, so this second fallback
        // matters only when that lookup returns empty.
        return TextUtils.isEmpty(simCountryCode) ? localeCountryCode : simCountryCode;
    }

    public static String getAppVersionName() {
        // Stays "" when the package lookup fails; otherwise it becomes the version name from the
        // package info, which may itself be null.
        String versionName = "";

        Context context = AppController.appContext;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    public static String getSimCountryCode() {
        // Starts from the uppercased locale country. A SIM country of exactly two letters
        // overrides it, or, when there is none, a two-letter network country does.
        String netCountry = Locale.getDefault().getCountry().toUpperCase();

        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppController.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = telephonyManager.getSimCountryIso();

            if (!TextUtils.isEmpty(simCountry) && simCountry.length() == 2) { // SIM country
                netCountry = simCountry.toUpperCase();
            } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(networkCountry) && networkCountry.length() == 2) { // network country
                    netCountry = networkCountry.toUpperCase();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing telephony service, keeps the locale country.
            DebugLog.logWarning(TAG, "Unable to obtain SIM Country ISO code");
        }
        return netCountry;
    }

    // ======================
    // Intent Methods
    // ======================

    public static void openStoreListing(@NotNull String packageName, Context c) {
        Intent intent;
        String url;
        // Tries the store app's market scheme first.
        Uri uri = Uri.parse("market://details?id=" + packageName);

        try {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same listing opens as a web page.
            url = "http://play.google.com/store/apps/details?id=" + packageName;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            c.startActivity(intent);
        }
    }

    /**
     * Same two-step store launch as openStoreListing, with a fixed package name.
     */
    public static void openSolitaireStore(Context c) {
        Intent intent;
        String url;
        Uri uri = Uri.parse("market://details?id=" + "com.galvibex.android.app.solitaire");

        try {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            url = "http://play.google.com/store/apps/details?id=" + "com.galvibex.android.app.solitaire";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            c.startActivity(intent);
        }
    }

    /**
     * Returns the chooser, not the raw send intent, so callers start it directly; the subject and
     * the chooser title come from string resources.
     */
    public static Intent createShareIntent(String body) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getAppString(R.string.text_share_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(shareIntent, getAppString(R.string.text_share_via));
    }

    public static void sendSupportEmail(Context context, String recipient, String subject, String message) {
        // Each empty argument gets a default: the configured support address, a subject with the
        // app name and nickname, and a body with the nickname, the app name with a fixed version
        // label, and manufacturer:model.
        if (TextUtils.isEmpty(recipient)) {
            recipient = AppLinks.getSupportEmail();
        }

        if (TextUtils.isEmpty(subject)) {
            // A missing user gives an empty nickname, so the call does not fail.
            subject = AppUtils.getAppString(R.string.text_email_subject, context.getString(R.string.app_name), Profile.getLoggedInUser() != null ? Profile.getLoggedInUser().getNickName() : "");
        }

        if (TextUtils.isEmpty(message)) {
            message = AppUtils.getAppString(R.string.text_gamee_email_body_new, Profile.getLoggedInUser() != null ? Profile.getLoggedInUser().getNickName() : "", context.getString(R.string.app_name) + " 1.4.0", Build.MANUFACTURER + ":" + Build.MODEL);
        }

        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Recipients go into EXTRA_EMAIL as an array, the form that field takes.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(emailIntent, AppUtils.getAppString(R.string.text_select)));
    }

    public static void openUrlChooser(Context c, String targetUrl) {
        Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
        // Always wraps the intent in a chooser, so the user picks the handler each time.
        c.startActivity(Intent.createChooser(targetIntent, AppUtils.getAppString(R.string.text_select)));
    }

    public static void shareProfile(final Activity activity, final String renewableIdentifier) {
        // Shares the identifier as plain text through the system chooser, under the profile-share
        // title.
        ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setChooserTitle(R.string.text_share_gamee_profile)
                .setText(renewableIdentifier)
                .startChooser();
    }

    public static void copyToClipboard(Context c, String copiedText) {
        try {
            ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the app name; a SecurityException from the clipboard is printed,
            // and nothing is copied.
            ClipData clip = ClipData.newPlainText(c.getString(R.string.app_name), copiedText);
            clipboard.setPrimaryClip(clip);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void launchPackageWithUri(String param, @NotNull String packageName, Context c) {
        PackageManager manager = c.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and the call then does nothing.
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The launcher intent is turned into a VIEW intent with param as its data, still aimed
            // at that package.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(param));
            c.startActivity(intent);
        }
    }

    public static void openCustomTab(Context c, String urlToLaunch) {
        try {
            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
            // Resolves the toolbar color through Resources.getColor without a theme.
            customTabsIntentBuilder.setToolbarColor(c.getResources().getColor(R.color.white));
            CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
            customTabsIntent.launchUrl(c, Uri.parse(urlToLaunch));
        } catch (Exception e) {
            // Any failure, including having no browser to open the tab, is printed and ignored.
            e.printStackTrace();
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name opens this app's details page in
        // system settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Started for a result with the shared permission request code, so the activity can react
        // when the user returns.
        activity.startActivityForResult(intent, AppLinks.permissionRequestCode);
    }

    // ======================
    // Sound Methods
    // ======================

    public static void playSound(Context c, int res) {
        // Sounds count as enabled when the preference was never set.
        if (!AppPrefs.getBooleanOr("pref_sounds_enabled", true)) {
            return;
        }

        // MediaPlayer.create returns null when the resource cannot be prepared, and the sound is
        // then skipped.
        MediaPlayer player = MediaPlayer.create(c, res);
        if (player != null) {
            // Releases the player once playback completes, which frees its native resources.
            player.setOnCompletionListener(mp -> releasePlayer(player, mp));
            player.start();
        }
    }

    private static void releasePlayer(MediaPlayer player, MediaPlayer mp) {
        // mp is the player the listener was registered on; the captured reference is the one
        // released.
        player.release();
    }

    // ======================
    // Permissions & FCM Methods
    // ======================

    public static boolean requestNotificationPermission(Activity c) {
        // Only an explicit DENIED state triggers the request; the answer arrives later in
        // onRequestPermissionsResult with AppLinks.permissionRequestCode.
        if (ContextCompat.checkSelfPermission(c, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            c.requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, AppLinks.permissionRequestCode);
            // false means the request was made just now, not that the user refused.
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void ensureDeviceId(SharedPrefsHelper sharedPrefsHelper) {
        // Skipped entirely when the new-endpoint flag is on.
        if (AppPrefs.getBooleanOr("pref_new_endpoint", false)) {
            return;
        }

        String appDeviceId = PrefsStore.getAppUuid();
        // Copies the helper's device UUID into PrefsStore only when none is stored there, so an
        // existing id is never replaced.
        if (TextUtils.isEmpty(appDeviceId)) {
            appDeviceId = sharedPrefsHelper.getDeviceUuid();
            PrefsStore.setAppUuid(appDeviceId);
        }
    }

    public static void registerInstallation(Context c, SharedPrefsHelper sharedPrefsHelper, ApiNewService apiNewService, String appId) {
        // Same new-endpoint guard as ensureDeviceId.
        if (AppPrefs.getBooleanOr("pref_new_endpoint", false)) {
            return;
        }

        String appDeviceId = PrefsStore.getAppUuid();
        String token = PrefsStore.getPushToken();

        // appDeviceId was read before this point and is used only for this emptiness check.
        if (TextUtils.isEmpty(appDeviceId)) {
            PrefsStore.setAppUuid(sharedPrefsHelper.getDeviceUuid());
        }

        // Three outcomes: with no token stored, one is fetched asynchronously; a stored token not
        // yet sent is sent now; an uploaded token leads to nothing.
        boolean pushTokenUploaded = PrefsStore.isPushTokenUploaded();

        if (TextUtils.isEmpty(token)) {
            // The token fetch finishes later through the Task listener, and registration continues
            // in onFcmTokenComplete.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenComplete(c, apiNewService, appId, task));
        } else if (!pushTokenUploaded) {
            registerInstallAsync(c, apiNewService, token, appId);
        }
    }

    private static void onFcmTokenComplete(Context c, ApiNewService apiNewService, String appId, Task<String> task) {
        // A failed fetch is dropped with nothing stored, so the next registerInstallation call
        // tries again.
        if (!task.isSuccessful()) {
            return;
        }

        String token = task.getResult();
        // Stored before sending, so a later upload failure in InstallIdCallback can clear it and
        // force a fresh fetch next time.
        PrefsStore.setPushToken(token);
        registerInstallAsync(c, apiNewService, token, appId);
    }

    private static void registerInstallAsync(Context c, ApiNewService apiNewService, String token, String appId) {

        // Empty tokens are never sent.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        try {
            // Runs off the calling thread because reading the advertising id blocks, and that
            // library call is not allowed on the main thread.
            new Thread(() -> sendDeviceRegistration(c, apiNewService, token, appId)).start();
        } catch (InternalError e) {
            e.printStackTrace();
        }
    }

    private static void sendDeviceRegistration(Context c, ApiNewService apiNewService, String token, String appId) {
        String adsId = null;
        try {
            // The advertising id stays null when Play services are missing or the lookup fails;
            // the registration is still sent with null.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(c);
            adsId = adInfo.getId();
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
            e.printStackTrace();
        }

        // InstallIdCallback receives the response and either sets the uploaded flag or clears the
        // token.
        ApiManager.execute(apiNewService.postBaseRpcMore(new RegisterDeviceRpcRequest(token, adsId, appId)), new InstallIdCallback());
    }

    // ======================
    // Referral Methods
    // ======================

    public static void saveReferral(SharedPrefsHelper helper, NewApiReferral referral, boolean forEmailVerify) {
        // A null referral stores nothing.
        if (referral != null) {
            // Only the flag key depends on forEmailVerify; the reward, names and photo use the
            // same keys in both cases, so a later save overwrites an earlier one.
            if (forEmailVerify) {
                helper.putBoolean("pref_show_referral_verify_email", true);
            } else {
                helper.putBoolean("pref_show_referral", true);
            }

            helper.putInt("pref_referral_reward", referral.getTicketsReward());
            helper.putString("pref_referral_name", referral.getUser().getFirstName());
            helper.putString("pref_referral_surname", referral.getUser().getLastName());
            helper.putString("pref_referral_image", referral.getUser().getPhoto());
        }
    }

    @Px
    public static float dpToPxFloat(float dp) {
        float density = AppController.appContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 but returns a float, so nothing is truncated: 10 dp at density 2.0 gives 20.5.
        return dp * density + 0.5f;
    }

    @Px
    public static int dpToPx(int dp) {
        float density = AppController.appContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive values: 5 dp at density 1.5 is 7.5 + 0.5,
        // giving 8, and 24 dp at density 2.75 is 66 + 0.5, giving 66.
        return (int) (dp * density + 0.5);
    }

    public static String getAppString(int resourceId, Object... formatArgs) {
        // Formats only when arguments are given; without them the raw string is returned, so a
        // literal percent sign is not read as a format specifier.
        if (formatArgs != null && formatArgs.length > 0) {
            return AppController.appContext.getResources().getString(resourceId, formatArgs);
        } else {
            return AppController.appContext.getResources().getString(resourceId);
        }
    }

    public static void saveTokens(SharedPrefsHelper sharedPrefsHelper, UpdateProfileRpcResponse rpcResponse) {
        // A null response or null tokens leave storage untouched, and each empty token keeps the
        // value stored before.
        if (rpcResponse != null) {
            if (rpcResponse.getTokens() != null) {
                if (!TextUtils.isEmpty(rpcResponse.getTokens().getAuthenticate())) {
                    sharedPrefsHelper.putString("pref_jwt_auth_token", rpcResponse.getTokens().getAuthenticate());
                }
                if (!TextUtils.isEmpty(rpcResponse.getTokens().getRefresh())) {
                    sharedPrefsHelper.putString("pref_jwt_refresh_auth_token", rpcResponse.getTokens().getRefresh());
                }
            }
        }
    }
}

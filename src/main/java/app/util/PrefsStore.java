/*
 * Reads and writes small values in one private SharedPreferences file opened through the
 * application context, so no activity is needed, but AppController.appContext must already be set.
 * Every write uses apply(), which updates memory at once and writes to disk in the background. The
 * referral methods form a one-shot flow: a code is kept only until it is first read, and after
 * that saveReferralCode ignores new codes.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvibex.android.app.AppController;

import org.jetbrains.annotations.NotNull;

public final class PrefsStore {
    public static final String logTag = AppUtils.simpleNameOf(PrefsStore.class);

    private PrefsStore() {
    }

    public static void putFloatPref(String pref, float value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(pref, value);
        editor.apply();
    }

    public static void putIntPref(String pref, int value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(pref, value);
        editor.apply();
    }

    public static void putStringPref(String pref, String value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(pref, value);
        editor.apply();
    }

    /**
     * Returns a boxed Float that is never null, since def is returned when the key is absent.
     */
    public static Float getFloatPref(@NotNull String pref, float def) {
        return getPrefs().getFloat(pref, def);
    }

    /**
     * An absent key reads as 0, so a stored 0 can't be told apart from no value.
     */
    public static int getIntPref(String pref) {
        return getPrefs().getInt(pref, 0);
    }

    private static SharedPreferences getPrefs() {
        return AppController.appContext.getSharedPreferences("unchanging_preferences", Context.MODE_PRIVATE);
    }

    /**
     * An empty stored string is reported as null, the same as a missing key.
     */
    public static String getAppUuid() {
        String uuid = getPrefs().getString("key_app_uuid", null);
        return TextUtils.isEmpty(uuid) ? null : uuid;
    }

    public static void setAppUuid(String uuid) {
        getPrefs().edit().putString("key_app_uuid", uuid).apply();
    }

    /**
     * Same rule as getAppUuid: an empty token comes back as null.
     */
    public static String getPushToken() {
        String token = getPrefs().getString("key_push_token", null);
        return TextUtils.isEmpty(token) ? null : token;
    }

    public static void setPushToken(String uuid) {
        getPrefs().edit().putString("key_push_token", uuid).apply();
    }

    public static boolean isPushTokenUploaded() {
        return getPrefs().getBoolean("key_push_token_uploaded", false);
    }

    public static void setPushTokenUploaded(boolean uploaded) {
        getPrefs().edit().putBoolean("key_push_token_uploaded", uploaded).apply();
    }

    /**
     * Stores only when no code has been read yet and none is stored, so the first one wins: after
     * saveReferralCode with A and then with B, A is kept.
     */
    public static void saveReferralCode(String referralCode) {
        if (!isReferralCodeUsed() && TextUtils.isEmpty(getPrefs().getString("referral_code", null))) {
            getPrefs().edit().putString("referral_code", referralCode).apply();
        }
    }

    /**
     * Reading marks the code used as a side effect, so every later saveReferralCode call is
     * ignored, even when this returns null.
     */
    public static String getReferralCode() {
        markReferralCodeUsed();
        return getPrefs().getString("referral_code", null);
    }

    public static void markReferralCodeUsed() {
        getPrefs().edit().putBoolean("referral_code_used", true).apply();
    }

    public static boolean isReferralCodeUsed() {
        return getPrefs().getBoolean("referral_code_used", false);
    }

    public static String getStringPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

}

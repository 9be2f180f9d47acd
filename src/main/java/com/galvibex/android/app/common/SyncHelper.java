package com.galvibex.android.app.common;

/**
 * Times of the last runs of periodic jobs (such as data verification), each kept in the
 * preferences under its own key as epoch milliseconds.
 */
public final class SyncHelper {

    private SyncHelper() {
    }

    /**
     * True when the job under key never ran, or ran at least the given number of minutes ago.
     */
    public static boolean isSyncNeeded(SharedPrefsHelper prefs, String key, int minutes) {
        return System.currentTimeMillis() - prefs.getLong(key) >= minutes * 60_000L;
    }

    public static void saveSyncDate(SharedPrefsHelper prefs, String key) {
        prefs.putLong(key, System.currentTimeMillis());
    }
}

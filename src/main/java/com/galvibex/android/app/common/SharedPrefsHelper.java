package com.galvibex.android.app.common;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.galvibex.android.app.client.rpc.request.LogEventRpcRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The injected accessor of the app's preferences ("app_prefs", the store AppPrefs uses too). A
 * missing number reads as 0, a missing string as null and a missing flag as false.
 */
public class SharedPrefsHelper {

    /** Asks the current activity to clear the stored preferences, e.g. when the session ends. */
    public static class ClearSharedPreferencesEvent {
    }

    private final SharedPreferences preferences;

    public SharedPrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    /**
     * Reads any stored number, so that a count written as an int can be read as a long.
     */
    public long getLong(String key) {
        Object value = preferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveInt(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public String getDeviceUuid() {
        String uuid = getString("pref_device_uuid");
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            putString("pref_device_uuid", uuid);
        }
        return uuid;
    }

    /**
     * The analytics events waiting to be uploaded, oldest first.
     */
    public List<LogEventRpcRequest.LogEventParams> getPendingEvents() {
        List<LogEventRpcRequest.LogEventParams> events = new Gson().fromJson(getString("pref_pending_events"),
                new TypeToken<ArrayList<LogEventRpcRequest.LogEventParams>>() { }.getType());
        return events != null ? events : new ArrayList<>();
    }

    public void clearPendingEvents() {
        remove("pref_pending_events");
    }

    public void saveLevels(List<Level> levels) {
        putString("pref_levels", new Gson().toJson(levels));
    }

    public LiveData<Integer> ticketsLiveData() {
        return intLiveData("pref_user_tickets");
    }

    public LiveData<Integer> usdCentsLiveData() {
        return intLiveData("pref_user_usd_cents");
    }

    public LiveData<Integer> gemsLiveData() {
        return intLiveData("pref_user_gems");
    }

    /** -1 means unlimited lives. */
    public LiveData<Integer> livesLiveData() {
        return intLiveData("pref_user_lives");
    }

    /**
     * Gives the stored value each time its observer becomes active (a screen starts or comes back).
     * A change while the screen runs is not pushed: the screen shows it, by refreshing its bar or
     * by animating a reward from the count that the bar held before it.
     */
    private LiveData<Integer> intLiveData(final String key) {
        return new LiveData<Integer>() {
            @Override
            protected void onActive() {
                setValue(getInt(key));
            }
        };
    }
}

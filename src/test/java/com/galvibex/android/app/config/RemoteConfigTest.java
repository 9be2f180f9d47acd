/*
 * Checks RemoteConfig's getters after RemoteConfig.initialize and a fetchAndActivate call on the
 * Firebase instance. One test reads a key without a value and expects each getter's fallback. The
 * other reads keys that have values and expects those values over the caller's default.
 */
package com.galvibex.android.app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fetched value wins; without one each caller's default applies (0 when the caller names none). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {

    @Before
    public void setUp() {
        // RemoteConfig.initialize runs before fetchAndActivate, the same order the app's start
        // uses.
        RemoteConfig.initialize();
        // the app's start fetches and activates the values
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void callerDefaultsApplyWithoutARemoteValue() {
        // With no value the caller's default comes back: 10 from getInt and 4 from
        // getIntWithDefault. Without a caller default, getInt gives 0 and getDouble gives 0.0.
        assertEquals(10, RemoteConfig.getInt("a_key_without_value", 10));
        assertEquals(4, RemoteConfig.getIntWithDefault("a_key_without_value", 4));
        assertEquals(0, RemoteConfig.getInt("a_key_without_value"));
        assertEquals(0.0, RemoteConfig.getDouble("a_key_without_value"), 0.0);
    }

    @Test
    public void remoteValuesWinOverDefaults() {
        // 60000 comes back although the caller passes 9_999_999, so a stored value overrides the
        // caller's default.
        assertEquals(60000, RemoteConfig.getInt("high_Tax_Amount_Cents", 9_999_999));
        assertEquals(1, RemoteConfig.getInt("ads_enabled"));
        // A delta of 0.0 demands exactly 30.0.
        assertEquals(30.0, RemoteConfig.getDouble("extra_life_dialog_trigger_percent"), 0.0);
    }
}

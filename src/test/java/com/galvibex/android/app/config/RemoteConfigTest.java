package com.galvibex.android.app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.firebase.remoteconfig.a_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A remote value wins; without one each caller's default applies (0 when the caller names none). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {

    @Before
    public void setUp() {
        RemoteConfig.initialize();
        a_2.k().setDefaults(Collections.emptyMap());
    }

    @After
    public void tearDown() {
        a_2.k().setDefaults(Collections.emptyMap());
    }

    @Test
    public void callerDefaultsApplyWithoutARemoteValue() {
        assertEquals(10, RemoteConfig.getInt("wallet_min_withdrawal_limit", 10));
        assertEquals(4, RemoteConfig.getIntWithDefault("app_onboarding_leaderboard", 4));
        assertEquals(0, RemoteConfig.getInt("ads_enabled"));
        assertEquals(0.0, RemoteConfig.getDouble("extra_life_dialog_trigger_percent"), 0.0);
    }

    @Test
    public void remoteValuesWinOverDefaults() {
        Map<String, Object> values = new HashMap<>();
        values.put("wallet_min_withdrawal_limit", 25);
        values.put("ads_enabled", 1);
        values.put("extra_life_dialog_trigger_percent", "42.5");
        values.put("app_onboarding_draw", "not a number");
        a_2.k().setDefaults(values);

        assertEquals(25, RemoteConfig.getInt("wallet_min_withdrawal_limit", 10));
        assertEquals(1, RemoteConfig.getInt("ads_enabled"));
        assertEquals(42.5, RemoteConfig.getDouble("extra_life_dialog_trigger_percent"), 0.0);
        // a value that is not a number counts as none
        assertEquals(1, RemoteConfig.getIntOr("app_onboarding_draw", 1));
    }
}

package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every way the app writes and reads a preference reaches one store; the feature flags follow mission progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPrefsTest {

    private SharedPrefsHelper injected;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppController.Companion.setAppContext(context);
        // the remote config as the app's start leaves it: the stand-in's values fetched and active
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        injected = new SharedPrefsHelper(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE));
        // no geo status stored: every feature is open where it is offered
        AppPrefs.INSTANCE.refreshGeoBlockStatus();
    }

    @After
    public void tearDown() {
        AppPrefs.removePref("geo_block_status_contest_enabled");
        AppPrefs.INSTANCE.refreshGeoBlockStatus();
    }

    @Test
    public void eachCallFormReachesTheSameStore() {
        AppPrefs.putBoolean("show_lotto_onboarding", true);
        AppPrefs.putInt("finished_level", 7);
        AppPrefs.put2("pref_user_disable_ads", "2038-01-01T11:11:11+00:00");
        injected.putInt("pref_user_tickets", 40);

        assertTrue(AppPrefs.getBooleanOr("show_lotto_onboarding", false));
        assertTrue(AppPrefs.getBoolean("show_lotto_onboarding", false));
        assertEquals(7, AppPrefs.getInt2("finished_level"));
        assertEquals(7, injected.getInt("finished_level"));
        assertEquals("2038-01-01T11:11:11+00:00", AppPrefs.getString("pref_user_disable_ads", null));
        assertEquals("2038-01-01T11:11:11+00:00", AppPrefs.get("pref_user_disable_ads", null));
        assertEquals(40, AppPrefs.getInt("pref_user_tickets"));
        // a count stored as an int is read as a long too (the profile's balance)
        assertEquals(40L, injected.getLong("pref_user_tickets"));
        // a missing key: 0, or the caller's default
        assertEquals(0, AppPrefs.getInt("pref_user_gems"));
        assertEquals(5, AppPrefs.getIntOr("pref_user_gems", 5));
    }

    @Test
    public void balanceLiveDataGivesTheBalanceWrittenThroughAppPrefs() {
        AppPrefs.putInt2("pref_user_tickets", 3);
        LiveData<Integer> tickets = injected.ticketsLiveData();
        tickets.observeForever(value -> { });
        assertEquals(Integer.valueOf(3), tickets.getValue());
    }

    @Test
    public void featureFlagsOpenAtTheMissionThreshold() {
        // lotto unlocks at mission 5 (remote config's app_onboarding_lotto)
        AppPrefs.putInt2("finished_mission_order", 4);
        assertFalse(AppPrefs.INSTANCE.isLottoEnabled());
        assertFalse(AppPrefs.INSTANCE.isLottoUnlocked());
        assertFalse(AppPrefs.INSTANCE.isLottoClaimable());

        AppPrefs.putInt2("finished_mission_order", 5);
        assertTrue(AppPrefs.INSTANCE.isLottoEnabled());
        assertTrue(AppPrefs.INSTANCE.isLottoUnlocked());
        assertTrue(AppPrefs.INSTANCE.isLottoClaimable());
        // the team opens at mission 10
        assertFalse(AppPrefs.INSTANCE.isTeamEnabled());
        assertFalse(AppPrefs.INSTANCE.isReferralUnlocked());

        AppPrefs.putInt2("finished_mission_order", 10);
        assertTrue(AppPrefs.INSTANCE.isTeamUnlocked());

        // a feature that the server's geo status blocks stays closed
        assertTrue(AppPrefs.INSTANCE.isWeeklyDrawUnlocked());
        AppPrefs.putBoolean2("geo_block_status_contest_enabled", false);
        AppPrefs.INSTANCE.refreshGeoBlockStatus();
        assertFalse(AppPrefs.INSTANCE.isWeeklyDrawUnlocked());
        assertFalse(AppPrefs.INSTANCE.isContestEnabled());
    }
}

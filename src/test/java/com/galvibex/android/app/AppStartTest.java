/*
 * Runs the app's own start under Robolectric against the local server that ServerTest starts once
 * for the class, going through AppStart.launch. The first test checks that AppController has built
 * its component and that the launcher chain ends on IntroActivity with its fields injected. The
 * second taps the guest button, waits for the server round trip, then starts HomeActivity and
 * waits for its WorkManager job. launch creates the manifest's content providers each time, so
 * newInstall clears the WorkManager and androidx.startup statics before every test.
 */
package com.galvibex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.galvibex.android.app.ui.activity.HomeActivity;
import com.galvibex.android.app.ui.activity.IntroActivity;

import app.ServerTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: AppController's graph, and the first screen of a new user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        ServerTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ServerTest.stopServer();
    }

    /**
     * A new install: no WorkManager that an earlier test's own set-up left behind, nor androidx.startup's
     * record of having started one (a new process has neither).
     */
    @Before
    public void newInstall() throws ReflectiveOperationException {
        // setDelegate(null) drops the WorkManager instance held statically. The providers that
        // launch creates can then build a new one instead of reusing the previous test's.
        WorkManagerImpl.setDelegate(null);
        // AppInitializer keeps its singleton in the private static sInstance. Nulling it by
        // reflection makes the next lookup create a fresh one, so InitializationProvider runs its
        // initializers again.
        Field startup = AppInitializer.class.getDeclaredField("sInstance");
        startup.setAccessible(true);
        startup.set(null, null);
    }

    @Test
    public void newUserLandsOnIntroWithTheGraphInjected() throws Exception {
        // This class sets no @Config application, so the application is the manifest's
        // AppController. Its component already exists before any activity starts.
        assertNotNull(((AppController) RuntimeEnvironment.getApplication()).getAppComponent());

        Activity screen = AppStart.launch();

        assertTrue(screen instanceof IntroActivity);
        IntroActivity intro = (IntroActivity) screen;
        // apiService and sharedPrefsHelper are read as fields, so they must stay visible to this
        // package. Non-null values show the activity was injected during setup.
        assertNotNull(intro.apiService);
        assertNotNull(intro.sharedPrefsHelper);
    }

    @Test
    public void playAsGuestRegistersAtTheServerAndOpensHome() throws Exception {
        IntroActivity intro = (IntroActivity) AppStart.launch();

        // The click starts the guest registration against the server, whose reply is awaited
        // below.
        intro.findViewById(R.id.btn_play_as_guest).performClick();
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds. idle() runs what was posted
        // to the main looper, and the sleep gives the request time to progress. The loop ends as
        // soon as intro finishes.
        for (int i = 0; i < 500 && !intro.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The stored JWT shows that registration succeeded; intro finishing alone would not show
        // it.
        assertNotNull(intro.sharedPrefsHelper.getString("pref_jwt_auth_token"));
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Home's SPIN page schedules the session-end reminder with WorkManager, which the manifest's
        // startup provider has started.
        WorkManager work = WorkManager.getInstance(AppStart.start(home));
        // The same 5-second poll, now until a job tagged SessionIsOverNotificationJob appears.
        // get() blocks on the returned future.
        for (int i = 0; i < 500 && work.getWorkInfosByTag("SessionIsOverNotificationJob").get().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one job is expected; a second enqueue under the same tag would show here as 2.
        assertEquals(1, work.getWorkInfosByTag("SessionIsOverNotificationJob").get().size());
    }
}

package com.galvibex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;
import app.PlayStore;
import gameserver.GameServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the stand-in game server (stubs/gameserver) and ad server
 * (stubs/adserver), points the app and its ad SDK at them, boots the app in Robolectric
 * (AppController, the manifest's content providers, then the manifest's launcher activity and the
 * screen that it hands on to) and prints what the first screen shows: its visible texts and the ids
 * of its views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static GameServer server;
    private static AdServer adServer;

    @BeforeClass
    public static void startServer() throws IOException {
        server = GameServer.start(0);
        System.setProperty("app.api.url", server.url());
        adServer = AdServer.start(0);
        System.setProperty("xmediator.host", adServer.url());
        System.setProperty("xmediator.logger.host", adServer.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.api.url");
        adServer.stop();
        System.clearProperty("xmediator.host");
        System.clearProperty("xmediator.logger.host");
    }

    @Test
    public void start() throws Exception {
        System.out.println(describe(launch()));
    }

    /**
     * Starts the launcher activity; while a screen finishes at once after starting another (as home
     * does for a user who isn't logged in), goes on to that one. Returns the screen that stays.
     */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        createProviders(app);
        // The phone's Play Store (stubs/playstore), which the app's billing client binds to.
        PlayStore.install(app);
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        return activity;
    }

    /**
     * Creates the manifest's content providers, as the device does when it starts the app's process
     * (androidx.startup's InitializationProvider starts WorkManager).
     */
    private static void createProviders(Application app) throws Exception {
        int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), flags).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's name, then the texts and the app's view ids of its visible views. */
    static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), activity.getResources(), texts, ids);
        StringBuilder out = new StringBuilder("First screen: ").append(activity.getClass().getName());
        out.append("\nTexts:");
        for (String text : texts) {
            out.append("\n  ").append(text);
        }
        out.append("\nView ids:");
        for (String id : ids) {
            out.append("\n  ").append(id);
        }
        return out.toString();
    }

    private static void collect(View view, Resources res, List<String> texts, List<String> ids) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            ids.add(res.getResourceEntryName(view.getId()) + " (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), res, texts, ids);
            }
        }
    }
}

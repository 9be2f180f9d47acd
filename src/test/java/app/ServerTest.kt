package app

import adserver.AdServer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ads.AdManager
import app.util.AppPrefs
import com.galvibex.android.app.AppController
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.model.Profile
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import gameserver.GameServer
import gameserver.User
import io.reactivex.Observable
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Base of the screen tests: the stand-in game server (stubs/gameserver) and ad server
 * (stubs/adserver) that the app is pointed at, and a player signed in on it, as the app holds a
 * session (its tokens in the prefs).
 */
abstract class ServerTest {

    protected lateinit var user: User

    @Before
    fun signIn() {
        // EventBus's main-thread poster belongs to the looper of the test that first used the bus;
        // each test gets a bus of its own, as each run of the app does.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The profile the app keeps in memory belongs to the session of an earlier test.
        Profile.setLoggedInUser(null)
        user = server.users.create()
        val tokens = server.users.signIn(user)
        AppPrefs.putString("pref_jwt_auth_token", tokens["authenticate"].asString)
        AppPrefs.putString("pref_jwt_refresh_auth_token", tokens["refresh"].asString)
    }

    /**
     * The app keeps its ad helpers (AppController), and the ad SDK their listeners, per process; the
     * app of each test makes its own, with its own session.
     */
    @Before
    fun newAdHelpers() {
        AppController.userSessionHelper = null
        AppController.profileHelper = null
        AppController.socialLoginHelper = null
        for (notifier in listOf("interstitialNotifier", "rewardedNotifier")) adNotifier(notifier).listeners.clear()
    }

    /** One of the ad SDK's notifiers, which hand each ad's events to the app's listeners. */
    internal fun adNotifier(name: String) =
        XMediatorAds::class.java.getDeclaredField(name).apply { isAccessible = true }.get(XMediatorAds) as FullscreenEventNotifier<*>

    /** The stand-in server's method of that name, for a test to wrap it or to put it back. */
    @Suppress("UNCHECKED_CAST")
    protected fun serverMethod(name: String) =
        (GameServer::class.java.getDeclaredField("methods").apply { isAccessible = true }.get(server) as Map<String, GameServer.Method>).getValue(name)

    /**
     * The ad SDK keeps its placements per process, and the work left on the main looper ends with
     * each test: a test ends once the ads its app asked for have loaded, so no load is cut off midway.
     */
    @After
    fun letTheAdsLoad() {
        AppController.userSessionHelper?.let { helper -> waitFor("the rewarded ad") { helper.isAdReady() } }
        AppController.profileHelper?.let { helper -> waitFor("the interstitial") { helper.canShow() } }
    }

    /**
     * On a device the startup provider of the merged manifest starts WorkManager (StreakNotifier's
     * reminders, reached from the SPIN tab); here it runs on the test's context, synchronously.
     */
    @Before
    fun startWorkManager() {
        val now = java.util.concurrent.Executor { it.run() }
        val configuration = androidx.work.Configuration.Builder().setExecutor(now).setTaskExecutor(now).build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(org.robolectric.RuntimeEnvironment.getApplication(),
            configuration, androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(now), true))
    }

    /**
     * Firebase keeps its default app per process and starts its components with it (In-App
     * Messaging's app-open trigger among them); the app of each test starts its own.
     */
    @Before
    fun startFirebase() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        if (com.google.firebase.FirebaseApp.getInstance().applicationContext !== app) {
            com.google.firebase.FirebaseApp.clearInstancesForTest()
            com.google.firebase.FirebaseApp.initializeApp(app)
        }
        // In-App Messaging lives per process too: a new one has no display set until an activity sets it.
        com.google.firebase.inappmessaging.FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(null)
    }

    /** The phone's Play Store (stubs/playstore), which the app's billing client binds to. */
    @Before
    fun installPlayStore() = PlayStore.install(org.robolectric.RuntimeEnvironment.getApplication())

    /** Loads the player's profile as the app holds it once signed in (user.get through ProfileViewModel). */
    protected fun loadProfile() {
        app.viewmodel.ProfileViewModel().refreshAll()
        waitFor("the profile") { com.galvibex.android.app.model.Profile.getLoggedInUser()?.id == user.id }
    }

    /** The claim center as the dashboard opens it, once it has listed its rows. */
    protected fun claimCenter(): Pair<com.galvibex.android.app.ui.activity.ClaimingActivity, androidx.recyclerview.widget.RecyclerView> {
        val center = org.robolectric.Robolectric.buildActivity(com.galvibex.android.app.ui.activity.ClaimingActivity::class.java).setup().get()
        val list = center.findViewById<androidx.recyclerview.widget.RecyclerView>(com.galvibex.android.app.R.id.list)
        waitFor("the rewards") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return center to list
    }

    /** Home on its SPIN tab, and the tab's wheel page. */
    protected fun spinTab(): Pair<com.galvibex.android.app.ui.activity.HomeActivity, app.fragment.WheelOfCashHandler> {
        val home = org.robolectric.Robolectric.buildActivity(com.galvibex.android.app.ui.activity.HomeActivity::class.java).setup().get()
        home.selectSpinTab()
        return home to home.supportFragmentManager.fragments.filterIsInstance<app.fragment.WheelOfCashHandler>().single()
    }

    /** The rewarded ad's saves as change makes them (a delay, a look at the answer), on their way to the server and back. */
    protected fun adSaves(change: (Observable<*>) -> Observable<*>) {
        val saving = AdManager::class.java.getDeclaredField("apiNewService").apply { isAccessible = true }
        val service = saving.get(AppController.adManager) as ApiNewService
        saving.set(AppController.adManager, Proxy.newProxyInstance(service.javaClass.classLoader, arrayOf(ApiNewService::class.java)) { _, method, args ->
            val call = method.invoke(service, *args.orEmpty())
            if (method.name == "postBaseRpcMore") change(call as Observable<*>) else call
        })
    }

    /** Runs the main looper until the condition holds: the app's calls answer on other threads. */
    protected fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A tap at the middle of the view, as the window delivers it, once the view lies in the window with a height. */
    protected fun tap(window: View, view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue("${view.resources.getResourceEntryName(view.id)} at ${at[1]}, ${view.height} high, ${view.visibility}", view.height > 0 && at[1] >= 0 && at[1] + view.height <= window.height)
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        lateinit var server: GameServer
        lateinit var adServer: AdServer

        /** One loopback port each for the whole run: the app and its ad SDK read their servers' URLs once per process. */
        private var port = 0
        private var adPort = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = GameServer.start(port)
            port = server.port()
            System.setProperty("app.api.url", server.url())
            adServer = AdServer.start(adPort)
            adPort = adServer.port()
            System.setProperty("xmediator.host", adServer.url())
            System.setProperty("xmediator.logger.host", adServer.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("app.api.url")
            adServer.stop()
            System.clearProperty("xmediator.host")
            System.clearProperty("xmediator.logger.host")
        }
    }
}

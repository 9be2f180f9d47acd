package app

import android.os.Looper
import app.util.AppPrefs
import com.galvibex.android.app.model.Profile
import gameserver.GameServer
import gameserver.User
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/**
 * Base of the screen tests: the stand-in game server (stubs/gameserver) that the app is pointed at,
 * and a player signed in on it, as the app holds a session (its tokens in the prefs).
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

    /** The phone's Play Store (stubs/playstore), which the app's billing client binds to. */
    @Before
    fun installPlayStore() = PlayStore.install(org.robolectric.RuntimeEnvironment.getApplication())

    /** Loads the player's profile as the app holds it once signed in (user.get through ProfileViewModel). */
    protected fun loadProfile() {
        app.viewmodel.ProfileViewModel().refreshAll()
        waitFor("the profile") { com.galvibex.android.app.model.Profile.getLoggedInUser()?.id == user.id }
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

    companion object {
        lateinit var server: GameServer

        /** One loopback port for the whole run: the app reads its server's URL once per process. */
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = GameServer.start(port)
            port = server.port()
            System.setProperty("app.api.url", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("app.api.url")
        }
    }
}

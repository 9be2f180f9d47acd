package app

import android.os.Looper
import app.util.AppPrefs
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
        user = server.users.create()
        val tokens = server.users.signIn(user)
        AppPrefs.putString("pref_jwt_auth_token", tokens["authenticate"].asString)
        AppPrefs.putString("pref_jwt_refresh_auth_token", tokens["refresh"].asString)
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

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = GameServer.start(0)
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

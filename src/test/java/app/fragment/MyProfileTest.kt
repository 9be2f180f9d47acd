/*
 * Opens the player's own profile as a user would, through the avatar in home's balance bar, and
 * checks that logout, account deletion, the push switch and the endpoint pickers reach the test
 * server or the app prefs. openOwnProfile takes the ProfileActivity intent that home fires and
 * builds from it. assertBackAtIntro checks the end state shared by both exit flows: a finishing
 * screen, no stored JWT and the intro started. After taps that show dialog fragments, the main
 * looper is idled, because their transactions are posted rather than run at once.
 */
package app.fragment

import android.app.IntentService
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import app.ServerTest
import app.util.AppPrefs
import com.galvibex.android.app.R
import com.galvibex.android.app.common.ServerUrls
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.service.UpdatePushNotificationStateIntentService
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.IntroActivity
import com.galvibex.android.app.ui.activity.ProfileActivity
import com.galvibex.android.app.ui.fragment.dialog.ChangeEndpointDialogFragment
import com.galvibex.android.app.ui.fragment.dialog.ChangeGameEndpointDialogFragment
import com.galvibex.android.app.ui.fragment.dialog.LogoutDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import kotlin.concurrent.thread

/** The own profile and settings, opened from home's balance bar: logout, deletion, push, endpoints. */
@RunWith(RobolectricTestRunner::class)
class MyProfileTest : ServerTest() {

    /** Home, then the avatar in the PLAY tab's balance bar, which opens the player's own profile. */
    private fun openOwnProfile(): ProfileActivity {
        // The profile is loaded before home is built, so the dashboard and its balance bar have
        // the player's data.
        loadProfile()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dashboard = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single()
        dashboard.requireView().findViewById<View>(R.id.userBalanceView).findViewById<View>(R.id.avatar).performClick()
        // Home can start several activities; generateSequence keeps taking them until one targets
        // ProfileActivity. It stops at null, so first throws NoSuchElementException if the profile
        // was never started.
        val intent = generateSequence { shadowOf(home).nextStartedActivity }
            .first { it.component!!.className == ProfileActivity::class.java.name }
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        // The container must hold the own-profile fragment, not another player's profile.
        assertTrue(profile.supportFragmentManager.findFragmentById(R.id.container) is MyProfileViewModel)
        return profile
    }

    /**
     * Runs every task queued on the main looper without moving its clock, so dialog commits finish
     * before they are looked up by tag.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun assertBackAtIntro(profile: ProfileActivity) {
        waitFor("the way out") { profile.isFinishing }
        // The JWT pref must be gone or empty after either exit flow.
        assertTrue(AppPrefs.getString("pref_jwt_auth_token", null).isNullOrEmpty())
        assertEquals(IntroActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutEndsTheSessionAtTheServerAndGoesBackToIntro() {
        // The token is kept so the test can check afterwards that the server no longer knows it.
        val token = AppPrefs.getString("pref_jwt_auth_token", null)
        val profile = openOwnProfile()

        profile.findViewById<View>(R.id.logoutBtn).performClick()
        idle()
        val dialog = profile.supportFragmentManager.findFragmentByTag(LogoutDialogFragment.TAG) as LogoutDialogFragment
        dialog.requireView().findViewById<View>(R.id.btnLogout).performClick()

        assertBackAtIntro(profile)
        assertNull(server.users.byAuthToken(token))
    }

    @Test
    fun deletingTheAccountEndsItAtTheServerAndGoesBackToIntro() {
        // An email is set so that its removal from the server's users can be checked below.
        user.email = "ann@example.org"
        val token = AppPrefs.getString("pref_jwt_auth_token", null)
        val profile = openOwnProfile()

        // The latest dialog is kept so assertNotSame proves that the tap opened a new confirmation
        // dialog rather than returning an older one.
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        profile.findViewById<View>(R.id.deleteAccountBtn).performClick()
        // Deletion waits for the player to confirm it.
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(shown, confirm)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertBackAtIntro(profile)
        assertTrue(user.deleted)
        assertNull(server.users.byAuthToken(token))
        assertNull(server.users.find { "ann@example.org" == it.email })
    }

    @Test
    fun switchingNotificationsOffTurnsThemOffAtTheServer() {
        val profile = openOwnProfile()
        val switch = profile.findViewById<SwitchCompat>(R.id.notificationSwitch)
        // The switch is checked only after the server's setting loads, so the tap turns
        // notifications off.
        waitFor("the profile's setting") { switch.isChecked }

        switch.performClick()
        // The service it starts runs as Android runs it: on a worker thread.
        val intent = generateSequence { shadowOf(profile).nextStartedService }
            .first { it.component!!.className == UpdatePushNotificationStateIntentService::class.java.name }
        // create() does not handle the intent; onHandleIntent is protected, so it is called
        // through reflection.
        val service = Robolectric.buildIntentService(UpdatePushNotificationStateIntentService::class.java, intent).create().get()
        val onHandleIntent = IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
        onHandleIntent.isAccessible = true
        // The call runs on its own thread, and waitFor polls until that thread ends.
        val worker = thread { onHandleIntent.invoke(service, intent) }
        waitFor("the service's work") { !worker.isAlive }

        assertFalse(user.pushAllowed)
        assertFalse(user.pushNewFollowers)
        assertFalse(user.pushBeat)
    }

    @Test
    fun theEndpointPickersSetTheApiUrlAndTheNewEndpointFlag() {
        val profile = openOwnProfile()
        // The endpoint pickers live in a test layout that must be visible in this build.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.testLayout).visibility)
        val testBtn = profile.findViewById<View>(R.id.testBtn)

        testBtn.performClick()
        idle()
        val api = profile.supportFragmentManager.findFragmentByTag(ChangeEndpointDialogFragment::class.java.simpleName) as DialogFragment
        // The stand-in under another name: the app's calls go there once it is picked.
        val picked = "http://127.0.0.1:${server.port()}/"
        api.requireView().findViewById<EditText>(R.id.editTextNewEndpointNewApi).setText(picked)
        api.requireView().findViewById<View>(R.id.buttonSetNew).performClick()
        try {
            assertEquals(picked, ServerUrls.getApiUrl())
            // The logged-in user is cleared and the profile is loaded again after the pick, so
            // that load goes through the new API URL.
            Profile.setLoggedInUser(null)
            loadProfile()
        } finally {
            // The app.api.url property is restored even when an assertion fails, so later tests
            // reach the server at its usual URL.
            System.setProperty("app.api.url", server.url())
        }

        // A long press opens the game endpoint picker, where a short press opened the API one.
        testBtn.performLongClick()
        idle()
        val game = profile.supportFragmentManager.findFragmentByTag(ChangeGameEndpointDialogFragment::class.java.simpleName) as DialogFragment
        game.requireView().findViewById<EditText>(R.id.editTextNewEndpoint).setText("http://127.0.0.1:10/")
        game.requireView().findViewById<View>(R.id.buttonNew).performClick()
        // Only the stored flag is checked; no call is made to the game endpoint that was set.
        assertTrue(AppPrefs.getBooleanOr("pref_new_endpoint", false))
    }
}

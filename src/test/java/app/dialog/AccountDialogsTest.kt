/*
 * Runs the account dialogs against the test server that ServerTest provides, whose `user` is the
 * account being signed in or edited. The first test follows the intro's sign-up dialog: each
 * library button starts that library's sign-in activity, and the login button starts
 * LoginActivity. The test builds that activity from the captured intent and logs in with the
 * server user's credentials. The second test shows the profile dialog on a LoginActivity host and
 * saves it twice. The first save is refused for a taken nickname, and the second stores the chosen
 * avatar and nickname on the server and in the local profile.
 */
package app.dialog

import android.view.View
import android.widget.EditText
import app.ServerTest
import app.util.AppPrefs
import com.facebook.FacebookActivity
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Avatar
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.IntroActivity
import com.galvibex.android.app.ui.activity.LoginActivity
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account dialogs: signing in with e-mail from the sign-up dialog, and making the profile. */
@RunWith(RobolectricTestRunner::class)
class AccountDialogsTest : ServerTest() {

    @Test
    fun theSignUpDialogLeadsToTheEmailLoginWhichOpensHome() {
        // The server account gets these credentials so that the values typed into the login form
        // match it.
        user.email = "ann@example.org"
        user.password = "secret-1"
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btn_sign_up).performClick()
        // The click shows the dialog through a fragment transaction posted to the main looper;
        // idling runs it, so findFragmentByTag can find the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = intro.supportFragmentManager.findFragmentByTag(SignUpDialog.getTag()) as SignUpDialog
        // The Facebook and Google buttons open the sign-in screens of their libraries.
        dialog.requireView().findViewById<View>(R.id.facebookButtons).performClick()
        // nextStartedActivity removes the intent it returns, so each check consumes one started
        // activity and leaves the login's intent as the next one.
        assertEquals(FacebookActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        dialog.requireView().findViewById<View>(R.id.googleLogin).performClick()
        assertEquals(SignInHubActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        dialog.requireView().findViewById<View>(R.id.login).performClick()

        val next = shadowOf(intro).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The activity is built from the dialog's own intent, so it starts with whatever extras
        // the dialog put there.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        login.findViewById<EditText>(R.id.email).setText("ann@example.org")
        login.findViewById<EditText>(R.id.password).setText("secret-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // Login goes through the server, so the test polls until the activity finishes instead of
        // asserting right after the click.
        waitFor("the login") { login.isFinishing }

        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The token the app stored must resolve on the server to this very user object, not merely
        // to an equal one.
        assertSame(user, server.users.byAuthToken(AppPrefs.getString("pref_jwt_auth_token", null)))
    }

    @Test
    fun theProfileIsSavedWithTheChosenAvatarUnlessTheNicknameIsTaken() {
        // A second server user holds this nickname, so the first save below must be refused.
        server.users.create().nickname = "Taken"
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var saved = false
        // Both covers live under the test server's URL; the second is the one later expected as
        // the saved photo.
        val covers = arrayListOf(Avatar(server.url() + "covers/1.png"), Avatar(server.url() + "covers/2.png"))
        // The listener is the only sign of a successful save; the waits below poll the flag it
        // sets.
        val dialog = CreateProfileDialog.create(covers, object : CreateProfileDialog.ProfileSavedListener {
            override fun onProfileSaved() {
                saved = true
            }
        })
        dialog.show(host.supportFragmentManager, CreateProfileDialog.tag)
        // Idling commits the show transaction, so the dialog's view exists before requireView.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        val nickname = root.findViewById<EditText>(R.id.nickname)

        nickname.setText("Taken")
        root.findViewById<View>(R.id.saveButton).performClick()
        // The refusal shows only as a toast, so the test polls the latest toast's text until it
        // matches the resource string.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == host.getString(R.string.msg_nickname_already_taken) }

        // What a tap on the second cover's row in the avatar list calls.
        dialog.onAvatarClick(covers[1])
        nickname.setText("Nova")
        root.findViewById<View>(R.id.saveButton).performClick()
        waitFor("the saved profile") { saved }

        assertEquals("Nova", user.nickname)
        // The saved photo is the cover picked through onAvatarClick, not the first one in the
        // list.
        assertEquals(server.url() + "covers/2.png", user.photo)
        assertEquals("Nova", Profile.getLoggedInUser().nickName)
        assertTrue(!dialog.isAdded)
    }
}

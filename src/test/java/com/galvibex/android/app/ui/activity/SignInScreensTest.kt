/*
 * Covers screens reached before sign-in, each built with Robolectric against the ServerTest
 * server: the password reset that starts from the address typed on login, the testing bottom sheet
 * that registers a random user, and the intro screen's terms sheet. In that sheet, the list's
 * first item opens an in-app web view and the second a view intent. idle flushes the main looper
 * after work that is posted, and intro builds a fresh IntroActivity for each test.
 */
package com.galvibex.android.app.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.ServerTest
import com.galvibex.android.app.R
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.ui.fragment.sheet.TestingLoginBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The screens around signing in: password reset, the testing sheet, terms and privacy. */
@RunWith(RobolectricTestRunner::class)
class SignInScreensTest : ServerTest() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun intro() = Robolectric.buildActivity(IntroActivity::class.java).setup().get()

    @Test
    fun aPasswordResetIsAskedForFromTheLoginScreenOnlyForAKnownAddress() {
        user.email = "ann@example.org"
        // The address typed on login is carried over to the reset screen through the started
        // intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.email).setText("nobody@example.org")
        login.findViewById<View>(R.id.forgotPassword).performClick()
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val email = forgot.findViewById<EditText>(R.id.email)
        assertEquals("nobody@example.org", email.text.toString())

        forgot.findViewById<View>(R.id.btnReset).performClick()
        // For an address the server does not know, the label shows the invalid-account message and
        // no reset is recorded.
        waitFor("the refusal") { forgot.findViewById<TextView>(R.id.emailLabel).text == forgot.getString(R.string.msg_invalid_account) }
        assertFalse(user.passwordResetSent)

        email.setText("ann@example.org")
        forgot.findViewById<View>(R.id.btnReset).performClick()
        // A successful request clears the field, so an empty field marks the server's answer. The
        // server flags the reset as sent, and a dialog is shown.
        waitFor("the reset") { email.text.isEmpty() }
        assertTrue(user.passwordResetSent)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theTestingSheetRegistersARandomUserAndOpensHome() {
        val intro = intro()
        TestingLoginBottomSheet().show(intro.supportFragmentManager, TestingLoginBottomSheet.TAG)
        // show commits asynchronously; idling creates the sheet's dialog before getLatestDialog
        // reads it.
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_register_random_user).performClick()
        waitFor("the registration") { intro.isFinishing }

        // The registered account is expected to get the id right after the current user's. Its
        // email is three groups of 10 lowercase letters.
        val registered = server.users.byId(user.id + 1)
        assertTrue(registered.email.matches(Regex("[a-z]{10}@[a-z]{10}\\.[a-z]{10}")))
        assertEquals(HomeActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTermsOpenInTheirScreenAndThePrivacyPolicyInACustomTab() {
        val intro = intro()
        // Each pick opens the sheet again and fires the list's item-click listener with the
        // adapter's view for that position, as a tap would. It returns the intent the choice
        // started.
        fun pick(position: Int): Intent {
            intro.findViewById<View>(R.id.termsOfUse).performClick()
            val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listViewBtmSheet)
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            idle()
            return shadowOf(intro).nextStartedActivity
        }

        // Position 0 opens the terms screen, which loads the terms URL in its own web view.
        val terms = Robolectric.buildActivity(TermsOfUseActivity::class.java, pick(0)).setup().get()
        assertEquals(AppLinks.getTermsOfServiceUrl(), shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val privacy = pick(1)
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(AppLinks.getPrivacyPolicyUrl(), privacy.dataString)
        // Position 1 is a view intent for the privacy URL; a custom tab intent carries extras, so
        // it has some.
        assertNotNull(privacy.extras)
    }
}

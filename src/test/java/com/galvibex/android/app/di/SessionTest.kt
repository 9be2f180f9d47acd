/*
 * Sends real requests to the server and user that ServerTest provides, and starts each test with
 * the stored access token "expired". It checks three outcomes of a refresh: one call refreshed and
 * repeated, several calls at once that must leave the player signed in, and a refused refresh
 * token that logs the player out. Each test waits for an observable result with waitFor, then
 * checks the token AppPrefs holds against the server's users.
 */
package com.galvibex.android.app.di

import android.view.View
import app.ServerTest
import app.fragment.HomeDashboardFragment
import app.util.AppPrefs
import app.util.PrefsStore
import app.viewmodel.ProfileViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The session as NetworkModule's AuthInterceptor keeps it: token refresh, forced logout (logout: MyProfileTest). */
@RunWith(RobolectricTestRunner::class)
class SessionTest : ServerTest() {

    @Test
    fun expiredTokenIsRefreshedAndTheCallRepeated() {
        // This token is replaced during the profile call, as the assertions below check.
        AppPrefs.putString("pref_jwt_auth_token", "expired")
        val profile = ProfileViewModel()

        profile.refreshAll()
        waitFor("the profile") { profile.profile.value?.id == user.id }

        val token = AppPrefs.getString("pref_jwt_auth_token", null)
        assertNotEquals("expired", token)
        // The new token must belong to the same server user, not merely differ from "expired".
        assertSame(user, server.users.byAuthToken(token))
    }

    @Test
    fun anExpiredTokenWithParallelRequestsKeepsThePlayerSignedIn() {
        AppPrefs.putString("pref_jwt_auth_token", "expired")
        // A device with a push token: the start records it and asks for the geo-block status at once.
        PrefsStore.setPushToken("push-token-1")

        // Starting HomeActivity sends the device-record and geo-block calls together, both with
        // the expired token, so the refresh happens with requests in parallel.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The push token reaching the server's user shows that the device-record call got through
        // after the refresh.
        waitFor("the device record") { user.pushToken == "push-token-1" }
        // single() requires exactly one HomeDashboardFragment. Its lives layout turning visible is
        // taken as the sign that the PLAY tab loaded.
        val lives = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single().requireView().findViewById<View>(R.id.livesLayout)
        waitFor("the PLAY tab") { lives.visibility == View.VISIBLE }

        // Home not finishing means no forced logout happened, and the stored token must still map
        // to the same user.
        assertFalse(home.isFinishing)
        assertSame(user, server.users.byAuthToken(AppPrefs.getString("pref_jwt_auth_token", null)))
    }

    @Test
    fun refusedRefreshLogsOutAndGoesHome() {
        AppPrefs.putString("pref_jwt_auth_token", "expired")
        // The refresh token is refused as well, so the session can't be renewed.
        AppPrefs.putString("pref_jwt_refresh_auth_token", "revoked")

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor("the logout") { home.isFinishing }

        // After the logout the access token is null or empty, and the next activity started is
        // HomeActivity again.
        assertTrue(AppPrefs.getString("pref_jwt_auth_token", null).isNullOrEmpty())
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}

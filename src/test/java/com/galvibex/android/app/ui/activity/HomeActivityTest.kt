/*
 * Opens HomeActivity for a signed-in player against ServerTest's server and checks what home does.
 * That includes registering the push token, hiding geo-blocked tabs, tab layout and taps, the
 * lives dialog, pending event upload, the outdated-version path with its cache wipe and store
 * link, and the social-link prompt with its Google and logout branches. Several tests change
 * server data and prefs, so @After puts the minimum version, the wof block list and the wof flag
 * back. Most checks poll with waitFor because the work finishes asynchronously.
 */
package com.galvibex.android.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.ServerTest
import app.dialog.LivesInfoDialog
import app.dialog.RegistrationViaSocialsFragment
import app.fragment.HomeDashboardFragment
import app.util.AppPrefs
import app.util.GameCache
import app.util.PrefsStore
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.service.CacheInvalidateIntentService
import com.galvibex.android.app.service.DataVerificationIntentService
import com.galvibex.android.app.view.TabBar
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The home shell of a signed-in player, and what it starts: device record, geo gates, events, update screen. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : ServerTest() {

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * This drains every recorded start up to the first null, so a second call sees only the starts
     * made since.
     */
    private fun startedServices() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
        .map { it.component!!.className }.toList()

    @After
    fun restore() {
        // Tests below raise the minimum version and block the player's country, so these are reset
        // after each test. Refreshing the block status is needed because the flag alone does not
        // update what AppPrefs reports.
        server.data.addProperty("minAppVersion", "1.0.0")
        server.data.getAsJsonObject("geoBlockedCountries").add("wof", com.google.gson.JsonArray())
        AppPrefs.putBoolean2("geo_block_status_wof_enabled", true)
        AppPrefs.refreshGeoBlockStatus()
    }

    @Test
    fun homeRegistersTheDeviceHidesGeoBlockedTabsAndOpensPlay() {
        // The player's country is added to the wof block list, so home should turn wof off and
        // hide the spin tab.
        user.country = "XX"
        server.data.getAsJsonObject("geoBlockedCountries").getAsJsonArray("wof").add("XX")
        PrefsStore.setPushToken("push-token-1")

        val home = home()
        waitFor("the device record") { user.pushToken == "push-token-1" }
        waitFor("the geo-block status") { !AppPrefs.isWofEnabled() }

        assertEquals(View.GONE, home.findViewById<View>(R.id.tabBar).findViewById<View>(R.id.spin).visibility)
        // Home opens on page index 2 with the dashboard fragment attached.
        assertEquals(2, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertTrue(home.supportFragmentManager.fragments.any { it is HomeDashboardFragment })
        assertTrue(DataVerificationIntentService::class.java.name in startedServices())
    }

    @Test
    fun theTabBarLiesInTheWindowAndATapOnShopOpensTheShop() {
        // The player has seen the wheel's onboarding, which would lie over home first.
        AppPrefs.putBoolean("show_wof_initial_dialog", true)
        val home = home()
        val window = home.window.decorView
        val tabs = home.findViewById<TabBar>(R.id.tabBar)
        val bar = IntArray(2).also { tabs.getLocationInWindow(it) }
        assertTrue(tabs.height > 0)
        // The bar must have height and lie fully inside the window vertically.
        assertTrue(bar[1] >= 0 && bar[1] + tabs.height <= window.height)

        // The tap goes through the window's decor view rather than performClick on the tab.
        tap(window, tabs.findViewById(R.id.shop))

        assertEquals(tabs.SHOP, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun aTapOnTheBalanceBarsLivesOpensTheLivesDialog() {
        val home = home()
        val lives = home.supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().single().requireView().findViewById<View>(R.id.livesLayout)
        waitFor("the lives on the bar") { lives.visibility == View.VISIBLE }

        lives.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(home.supportFragmentManager.findFragmentByTag(LivesInfoDialog.getLogTag()) is LivesInfoDialog)
    }

    @Test
    fun pendingEventsAreUploadedOnceTheServerTakesThem() {
        // A single pending event is stored as JSON; the pref is cleared only after the server
        // accepts the upload.
        AppPrefs.putString("pref_pending_events",
            """[{"name":"level_done","properties":"{}","eventCreatedTime":"2026-12-16T10:00:00+0000"}]""")

        home()

        waitFor("the upload") { AppPrefs.getString("pref_pending_events", null) == null }
    }

    @Test
    fun anOutdatedAppEndsTheSessionWipesTheCacheAndOnlyOffersTheUpdate() {
        // Any installed version is below 9.0.0, so home takes the outdated path; @After restores
        // 1.0.0.
        server.data.addProperty("minAppVersion", "9.0.0")
        // A fake downloaded page for game 3, whose deletion shows that the wipe ran.
        val game = File(GameCache.getGamePath(3), "index.html").apply { parentFile!!.mkdirs(); writeText("game") }

        val home = home()
        waitFor("the update screen") { home.isFinishing }

        val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(UnsupportedVersionActivity::class.java.name in started)
        // The session ends: the stored auth token is cleared or empty.
        assertTrue(AppPrefs.getString("pref_jwt_auth_token", null).isNullOrEmpty())
        // The wipe runs as the system runs the service that the app started: the downloaded games go.
        val wipe = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component!!.className == CacheInvalidateIntentService::class.java.name }
        Robolectric.buildService(CacheInvalidateIntentService::class.java, wipe).create().startCommand(0, 1)
        waitFor("the wipe") { !game.exists() }

        val update = Robolectric.buildActivity(UnsupportedVersionActivity::class.java).setup().get()
        update.findViewById<View>(R.id.btn_download).performClick()
        // The download button opens the app's store page and closes the update screen.
        assertEquals("market://details?id=com.galvibex.android.app.solitaire", shadowOf(update).nextStartedActivity.dataString)
        assertTrue(update.isFinishing)
    }

    @Test
    fun aPlayerSignedInByEmailLinksTheGoogleAccountThatThePromptSignsIn() {
        // An email-registered player gets the social-link prompt on home.
        user.email = "ann@example.org"
        Profile.setLoggedInUser(Profile(user.id))
        val home = home()
        val prompt = home.supportFragmentManager.findFragmentByTag(RegistrationViaSocialsFragment.TAG) as RegistrationViaSocialsFragment
        prompt.requireView().findViewById<View>(R.id.googleLogin).performClick()
        // Google's sign-in screen answers with the account (as its library parcels it).
        val account = GoogleSignInAccount.zab("""{"id":"g-${user.id}","tokenId":"t","expirationTime":"${Long.MAX_VALUE / 1000}","obfuscatedIdentifier":"o","grantedScopes":[]}""")
        // The result answers the activity that the prompt started for a result, carrying the
        // account extra.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        waitFor("the link") { home.isFinishing }

        assertEquals("g-${user.id}", user.googleId)
        // The token stored after linking must resolve at the server to this same user.
        assertSame(user, server.users.byAuthToken(AppPrefs.getString("pref_jwt_auth_token", null)))
    }

    @Test
    fun aRegisteredPlayerWithoutSocialAccountsIsAskedToLinkOneAndMayLogOutInstead() {
        // The player has no email or social account, so the prompt appears. Logging out from it
        // must finish home and clear the token.
        Profile.setLoggedInUser(Profile(user.id))
        val home = home()
        val prompt = home.supportFragmentManager.findFragmentByTag(RegistrationViaSocialsFragment.TAG) as RegistrationViaSocialsFragment
        prompt.requireView().findViewById<View>(R.id.logoutBtn).performClick()
        waitFor("the logout") { home.isFinishing }

        assertTrue(AppPrefs.getString("pref_jwt_auth_token", null).isNullOrEmpty())
    }
}

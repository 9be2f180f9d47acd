package app.viewmodel

import app.ServerTest
import app.util.AppPrefs
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The own profile's account actions (logout is in SessionTest). */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest : ServerTest() {

    @Test
    fun deletingTheAccountEndsItAtTheServerAndForgetsItHere() {
        user.email = "ann@example.org"
        val token = AppPrefs.getString("pref_jwt_auth_token", null)
        var gone = false

        ProfileViewModel().deleteAccount(object : ProfileViewModel.LogoutCallback {
            override fun onLoggedOut() {
                gone = true
            }
        })
        waitFor("the deletion") { gone }

        assertTrue(user.deleted)
        assertNull(server.users.byAuthToken(token))
        assertNull(server.users.find { "ann@example.org" == it.email })
        assertTrue(AppPrefs.getString("pref_jwt_auth_token", null).isNullOrEmpty())
    }
}

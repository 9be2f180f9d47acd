/*
 * Hosts each dialog in Host, a FragmentActivity that implements the three listener interfaces the
 * dialogs call back and records each callback as a string in heard. open puts the arguments into a
 * Bundle, shows the dialog and idles; tap clicks a view inside the dialog and idles so the click's
 * work completes. Tests then compare heard, whether the dialog is still added, and intents
 * recorded on the host's shadow.
 */
package com.galvibex.android.app.ui.fragment.dialog

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galvibex.android.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings and battle dialogs whose views ButterKnife binds: each button reaches its action. */
@RunWith(RobolectricTestRunner::class)
class BoundDialogsTest {

    class Host : FragmentActivity(), LogoutDialogFragment.LogoutConfirmListener,
        ChangeEndpointDialogFragment.EndpointSelectionListener,
        ChangeGameEndpointDialogFragment.GameEndpointSelectionListener {
        val heard = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that views inflated later resolve the
            // app's theme attributes.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun onLogoutConfirmed() { heard += "logout" }
        override fun onEndpointSelected(endpointNewApi: String) { heard += endpointNewApi }
        /**
         * The prefix keeps game endpoint picks apart from the other picker's entries in the same
         * list.
         */
        override fun onGameEndpointSelected(isEnabled: String) { heard += "game:$isEnabled" }
    }

    /**
     * A new host is built for each test, so heard starts empty.
     */
    private val host = Robolectric.buildActivity(Host::class.java).setup().get()

    private fun <T : DialogFragment> open(dialog: T, vararg args: Pair<String, Any>): T {
        dialog.arguments = Bundle().apply {
            // Only Boolean and String arguments are supported; any other type throws
            // ClassCastException at the cast.
            args.forEach { (k, v) -> if (v is Boolean) putBoolean(k, v) else putString(k, v as String) }
        }
        // Every dialog shares this tag; tests keep each dialog by reference instead of looking it
        // up.
        dialog.show(host.supportFragmentManager, "dialog")
        idle()
        return dialog
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun logoutIsConfirmedOnlyByItsButton() {
        // Cancel must dismiss without calling the listener, so heard stays empty.
        tap(open(LogoutDialogFragment()), R.id.btnCancel)
        assertTrue(host.heard.isEmpty())

        val dialog = open(LogoutDialogFragment())
        tap(dialog, R.id.btnLogout)

        assertEquals(listOf("logout"), host.heard)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun endpointPickersHandTheChosenAddressToTheHost() {
        // Each tap uses a fresh dialog. The devel button returns a fixed devel address, the
        // set-new button returns the address passed in as an argument, and the game dialog returns
        // the text typed into it, in that order.
        tap(open(ChangeEndpointDialogFragment(), "actual_endpoint_new_api" to "http://localhost:8/"), R.id.buttonDevel)
        tap(open(ChangeEndpointDialogFragment(), "actual_endpoint_new_api" to "http://localhost:8/"), R.id.buttonSetNew)
        val game = open(ChangeGameEndpointDialogFragment(), "actual_game_endpoint" to "")
        game.requireView().findViewById<EditText>(R.id.editTextNewEndpoint).setText("http://localhost:9/")
        tap(game, R.id.buttonNew)

        assertEquals(listOf("https://api-devel.service.example/", "http://localhost:8/", "game:http://localhost:9/"), host.heard)
    }

    @Test
    fun anUnsupportedBattleSendsThePlayerToTheStoreAndClosesTheScreen() {
        // With close_activity true, the update button starts the store intent and then finishes
        // the host.
        tap(open(UnsupportedBattleDialogFragment(), "close_activity" to true), R.id.updateGameeBtn)

        val store = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store address ends with the id of the package to install.
        assertTrue(store.dataString!!.endsWith("id=com.galvibex.android.app.solitaire"))
        assertTrue(host.isFinishing)
    }
}

/*
 * Drives the two shop dialogs in a bare host activity under Robolectric. The buy dialog is shown
 * with a callback that records the item it hands on, and a tap on its submit or close button
 * decides whether that callback fires at all. Each show and tap drains the main looper, so the
 * fragment transaction and click handlers finish before the assertions read views or isAdded. The
 * bought field is the state that the callback writes and the tests read, and it starts null for
 * each test.
 */
package app.dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.util.AppPrefs
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ItemForGems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An item the game sells for gems: the buy dialog hands it on, then the success dialog confirms it. */
@RunWith(RobolectricTestRunner::class)
class ShopDialogsTest {

    /**
     * Sets the app theme before super.onCreate so the dialogs' themed layouts can inflate in this
     * otherwise empty activity.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Built through setup, so the activity is already resumed and its fragment manager can take
     * dialogs.
     */
    private val host = Robolectric.buildActivity(Host::class.java).setup().get()
    private val hammer = ItemForGems(5, 15, "Hammer", "data:image/png;base64,AA==", "p1", false, null)
    private var bought: ItemForGems? = null
    private val callback = object : BuyInGameItemDialog.PurchaseCallback {
        override fun onPurchase(item: ItemForGems) {
            bought = item
        }
    }

    /**
     * Hands back the same dialog with its own type, so callers can chain text and tap on it.
     */
    private fun <T : DialogFragment> show(dialog: T): T {
        dialog.show(host.supportFragmentManager, "dialog")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun DialogFragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun anInGameItemIsBoughtThroughTheDialogAndConfirmed() {
        // The balance the buy dialog reads, and which it must print as "120".
        AppPrefs.putInt2("pref_user_gems", 120)

        val buy = show(BuyInGameItemDialog.create(hammer, callback))
        assertEquals("120", buy.text(R.id.myBalanceGems))
        buy.tap(R.id.submitBtn)
        assertSame(hammer, bought)
        // Submitting also dismisses the buy dialog.
        assertFalse(buy.isAdded)

        val success = show(BuySuccessDialog.create(hammer))
        assertEquals(host.getString(R.string.text_you_have_purchased), success.text(R.id.title))
        assertEquals("Hammer", success.text(R.id.titleBig))
    }

    @Test
    fun closingTheBuyDialogBuysNothing() {
        // Closing must leave the callback unfired, so bought stays null.
        show(BuyInGameItemDialog.create(hammer, callback)).tap(R.id.closeBtn)

        assertNull(bought)
    }
}

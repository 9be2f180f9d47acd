/*
 * Shows each dialog on a bare FragmentActivity host with no server behind it, built from the
 * dialog's own factory with fixed model values. Every test goes through the same steps: the show
 * helper commits the dialog and idles the main looper, the view and text extensions read child
 * views by id, and clicks are followed by another idle before the isAdded check. Visibility and
 * text checks show which branch the dialog took for the values given.
 */
package app.dialog

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galvibex.android.app.R
import com.galvibex.android.app.model.PiggyBankSettings
import com.galvibex.android.app.model.StreakSpinInfo
import com.galvibex.android.app.model.Voucher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The piggy bank, voucher, first-cash and spin-streak dialogs, each shown as its screen shows it. */
@RunWith(RobolectricTestRunner::class)
class DialogJobsTest {

    /**
     * The theme is set before super.onCreate, so the app's theme is in place before any dialog
     * layout is inflated on this host.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh host and fragment
     * manager.
     */
    private val host = Robolectric.buildActivity(Host::class.java).setup().get()

    /**
     * Every dialog uses the tag "dialog"; the piggy bank test dismisses its first dialog before
     * showing the second.
     */
    private fun <T : DialogFragment> show(dialog: T): T {
        dialog.show(host.supportFragmentManager, "dialog")
        idle()
        return dialog
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * requireView throws until the dialog's view is created, so this is used only after show has
     * idled.
     */
    private fun DialogFragment.view(id: Int): View = requireView().findViewById(id)

    private fun DialogFragment.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun thePiggyBankOffersToSmashItOnlyWhenFull() {
        // With a capacity of 100, a balance of 40 is below it and shows only the keep-collecting
        // path, while 100 reaches it and shows only the smash path.
        val settings = PiggyBankSettings().apply { piggyBankCapacity = 100 }

        val filling = show(PiggyBankDialog2.create(settings, 40))
        assertEquals(host.getString(R.string.description_piggy_bank), filling.text(R.id.description))
        assertEquals(View.VISIBLE, filling.view(R.id.keepCollectingBtn).visibility)
        assertEquals(View.GONE, filling.view(R.id.smashItBtn).visibility)
        filling.view(R.id.keepCollectingBtn).performClick()
        idle()
        assertFalse(filling.isAdded)

        val full = show(PiggyBankDialog2.create(settings, 100))
        assertEquals(host.getString(R.string.description_piggy_bank_reached), full.text(R.id.description))
        assertEquals(View.VISIBLE, full.view(R.id.smashItBtn).visibility)
        assertEquals(View.GONE, full.view(R.id.keepCollectingBtn).visibility)
    }

    @Test
    fun aVoucherCodeIsCopiedAndWithoutThePartnerAppItsStoreListingOpens() {
        val voucher = Voucher(7, "GMEE-42", "gmee", true, 1250, "2030-01-01T00:00:00+0000", "2024-01-01T00:00:00+0000")
        val dialog = show(ClaimVoucherDialog.newInstance(voucher))
        assertEquals("GMEE-42", dialog.text(R.id.code))

        // The test device has no partner app installed, so the click copies the code and then
        // starts the store-listing intent.
        dialog.view(R.id.btnClaimInArc8).performClick()

        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("GMEE-42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Only the end of the data string is checked, which pins the package id and leaves the
        // URI's scheme and host free.
        assertTrue(shadowOf(host).nextStartedActivity.dataString!!.endsWith("id=com.gamee.arc8.android.app"))
    }

    @Test
    fun theFirstCashDialogTellsHowMuchIsLeftToWithdrawAndStaysOnBack() {
        // The amount is in cents: 250 reads $2.50, and 1000 − 250 = 750 leaves $7.50 to reach the
        // $10 minimum.
        val dialog = show(FirstCashDialog.newInstance(250))

        assertTrue(dialog.text(R.id.title).contains("$2.50"))
        // The default withdrawal minimum is $10.
        assertTrue(dialog.text(R.id.description).contains("$7.50"))
        // The dialog's own back handling is called directly, and it keeps the dialog added.
        dialog.onBackPressed()
        idle()
        assertTrue(dialog.isAdded)
        dialog.view(R.id.keepPlayingButton).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theSpinStreakDialogClosesOnlyThroughItsClaimButton() {
        val week = ArrayList((1..7).map { StreakSpinInfo(it) })
        val dialog = show(DailyRewardStreakDialog.newInstance(week, null, 3))

        // A tap on the dialog's root view leaves it shown.
        dialog.view(R.id.dialogView).performClick()
        idle()
        assertTrue(dialog.isAdded)
        dialog.view(R.id.claimSpinsButton).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }
}

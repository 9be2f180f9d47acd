/*
 * Checks the vouchers screen against the test server: a valid voucher opens its claim dialog and
 * an expired one does not, a recreated screen pages its list again from the start, and the token
 * page's buttons start the expected intents. vouchers() builds the screen and waits until the
 * server's two default vouchers are both in the adapter and laid out as children, so later steps
 * can address rows by child index. The paging test swaps the server's user.getVouchers handler for
 * one that pages twelve vouchers and puts the saved handler back in finally, so the other tests
 * see the default data.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import app.dialog.ClaimVoucherDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.AboutGmeeTokenActivity
import com.galvibex.android.app.ui.activity.VouchersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The player's vouchers, and the token page they lead to. */
@RunWith(RobolectricTestRunner::class)
class VouchersTest : ServerTest() {

    /**
     * Waiting on childCount as well as itemCount matters because getChildAt reads laid-out views,
     * which can lag behind the adapter.
     */
    private fun vouchers(): Pair<VouchersActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(VouchersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitFor("the vouchers") { list.adapter?.itemCount == 2 && list.childCount == 2 }
        return activity to list
    }

    @Test
    fun aValidVoucherOpensItsClaimAndAnExpiredOneDoesNot() {
        val (activity, list) = vouchers()

        // Row 1 is the expired voucher: the tap leaves its button reading the expired text. If it
        // also opened a dialog, single() below would find two dialogs and fail.
        list.getChildAt(1).findViewById<View>(R.id.claimBtn).performClick()
        assertEquals(activity.getString(R.string.text_expired), list.getChildAt(1).findViewById<TextView>(R.id.claimBtnText).text.toString())
        list.getChildAt(0).findViewById<View>(R.id.claimBtn).performClick()
        waitFor("the claim") { activity.supportFragmentManager.fragments.any { it is ClaimVoucherDialog } }

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ClaimVoucherDialog>().single()
        // The dialog shows the valid voucher's code from the server data.
        assertEquals("WELCOME-10", dialog.requireView().findViewById<TextView>(R.id.code).text.toString())
    }

    @Test
    fun aTurnedScreenListsTheVouchersAgainFromTheFirstPage() {
        // Twelve vouchers, served a page at a time as the app asks for them.
        val voucher = server.data.getAsJsonArray("vouchers")[0].asJsonObject
        // deepCopy keeps the server's own template voucher unchanged; the copies get ids and codes
        // 1 to 12.
        val all = (1..12).map { id -> voucher.deepCopy().apply { addProperty("id", id); addProperty("code", "CODE-$id") } }
        // The current handler is kept so that finally can restore it.
        val vouchers = serverMethod("user.getVouchers")
        server.on("user.getVouchers") { call ->
            val page = call.params.getAsJsonObject("pagination")
            // Answers a page by slicing by the request's offset and limit; for example, offset 10
            // with limit 10 drops ten vouchers and takes the two that are left, 11 and 12.
            JsonObject().apply { add("vouchers", JsonArray().apply { all.drop(page["offset"].asInt).take(page["limit"].asInt).forEach { add(it) } }) }
        }
        try {
            val screen = Robolectric.buildActivity(VouchersActivity::class.java).setup()
            var list = screen.get().findViewById<RecyclerView>(R.id.list)
            // The list asks for its second page as its end comes into view.
            waitFor("the first page") { (list.adapter?.itemCount ?: 0) >= 10 }
            // Scrolling far past the end brings the end of the list into view, which is what makes
            // the list request the next page.
            list.scrollBy(0, 100_000)
            // Twelve means both pages are in the adapter.
            waitFor("the second page") { list.adapter?.itemCount == 12 }

            // The turned screen starts its list again from the first page, not from the last page alone.
            screen.recreate()
            list = screen.get().findViewById(R.id.list)
            // At least ten rows after recreate means the list was loaded from offset 0 again; an
            // answer to the last page alone would give only two.
            waitFor("the first page again") { (list.adapter?.itemCount ?: 0) >= 10 }
        } finally {
            // Runs even when a wait times out, so later tests are unaffected.
            server.on("user.getVouchers", vouchers)
        }
    }

    @Test
    fun theTokenPageLeadsToThePartnerAppsListingAndTheTokenSite() {
        val (activity, _) = vouchers()
        // The token button starts the token info screen, whose intent is read from the shadow and
        // built below.
        activity.findViewById<View>(R.id.whatsGmeeBtn).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AboutGmeeTokenActivity::class.java.name, next.component!!.className)

        val token = Robolectric.buildActivity(AboutGmeeTokenActivity::class.java, next).setup().get()
        assertEquals(token.getString(R.string.button_get_the_app), token.findViewById<TextView>(R.id.getArc8AppBtn).text.toString())
        token.findViewById<View>(R.id.getArc8AppBtn).performClick()
        // Only the end of the listing's address is compared: the id parameter of the app it leads
        // to.
        assertTrue(shadowOf(token).nextStartedActivity.dataString!!.endsWith("id=com.gamee.arc8.android.app"))
        token.findViewById<View>(R.id.visitWebsiteBtn).performClick()
        val site = shadowOf(token).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        // The site button opens the token site's address with a plain ACTION_VIEW intent.
        assertEquals("http://token.example/", site.dataString)
    }
}

package app.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import app.dialog.BuyErrorDialog
import app.dialog.BuyItemDialog
import app.dialog.NoAdsInfoDialog
import app.util.AppUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The SHOP tab: items bought with gems, and Google Play purchases verified by the server. */
@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest : ServerTest() {

    /** The home screen with its SHOP tab chosen, once the shop has listed what it sells. */
    private fun shop(): Pair<HomeActivity, ShopFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.showShopSheet()
        lateinit var shop: ShopFragment
        waitFor("the shop") {
            shop = home.supportFragmentManager.fragments.filterIsInstance<ShopFragment>().firstOrNull() ?: return@waitFor false
            (shop.view?.findViewById<RecyclerView>(R.id.contentList)?.adapter?.itemCount ?: 0) > 0
        }
        return home to shop
    }

    private fun ShopFragment.firstCard(): View? = view?.findViewById(R.id.card)

    @Test
    fun aDayWithoutAdsIsBoughtWithGemsAndShownAsPurchased() {
        val (home, shop) = shop()
        waitFor("the no-ads card") { shop.firstCard() != null }

        shop.firstCard()!!.performClick()
        waitFor("the buy dialog") { home.supportFragmentManager.findFragmentByTag(BuyItemDialog.FACTORY.getLogTag()) != null }
        val buy = home.supportFragmentManager.findFragmentByTag(BuyItemDialog.FACTORY.getLogTag()) as BuyItemDialog
        buy.requireView().findViewById<View>(R.id.submitBtn).performClick()

        waitFor("the purchase") { AppUtils.areAdsDisabled() }
        // A day without ads costs 15 of the player's 20 gems.
        assertEquals(5L, user.gems)
        waitFor("the purchased item") {
            (home.supportFragmentManager.findFragmentByTag(BuyItemDialog.FACTORY.getLogTag()) as BuyItemDialog?)?.purchased == true
        }
    }

    @Test
    fun theNoAdsSectionExplainsWhatNoAdsMeans() {
        val (home, shop) = shop()
        waitFor("the no-ads section") { shop.view?.findViewById<View>(R.id.questionBtn)?.visibility == View.VISIBLE }

        shop.requireView().findViewById<View>(R.id.questionBtn).performClick()
        waitFor("the no-ads info") { home.supportFragmentManager.findFragmentByTag(NoAdsInfoDialog.getTag()) != null }
    }

    @Test
    fun aPlayPurchaseCountsOnlyOnceGooglePlayHasChargedIt() {
        val (home, _) = shop()
        val play = home.getCallback()!!
        val ok = BillingResult.newBuilder().setResponseCode(0).build()
        fun purchase(token: String) = Purchase("""{"productId":"gems_100","purchaseToken":"$token","purchaseState":1}""", "")

        play.onPurchasesUpdated(ok, listOf(purchase("forged")))
        waitFor("the refusal") { home.supportFragmentManager.findFragmentByTag(BuyErrorDialog.getTag()) != null }
        assertEquals(20L, user.gems)

        // Google Play charged this one (only a test may say so: the store stand-in answers unpaid).
        server.data.getAsJsonObject("playPurchases").addProperty("charged", "gems_100")
        play.onPurchasesUpdated(ok, listOf(purchase("charged")))
        waitFor("the gems") { user.gems == 120L }
    }
}

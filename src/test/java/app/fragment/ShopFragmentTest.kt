package app.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.PlayStore
import app.ServerTest
import app.dialog.BuyErrorDialog
import app.dialog.BuyItemDialog
import app.dialog.NoAdsInfoDialog
import app.util.AppUtils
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

    /** The card that shows the price. */
    private fun ShopFragment.card(price: String): View? {
        fun find(view: View): View? = when {
            view.id == R.id.card && view.findViewById<TextView>(R.id.price)?.text == price -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return view?.let(::find)
    }

    @Test
    fun aPlayPurchaseCountsOnlyOnceGooglePlayHasChargedIt() {
        val (home, shop) = shop()
        fun buyGems(charged: (token: String) -> Unit) {
            // The gems pack is sold in Google Play, at the Play Store's price.
            shop.scrollTo(ShopFragment.ScrollTarget.GEMS)
            waitFor("the gems pack") { shop.card("$1.99") != null }
            shop.card("$1.99")!!.performClick()
            waitFor("the buy dialog") { home.supportFragmentManager.findFragmentByTag(BuyItemDialog.FACTORY.getLogTag()) != null }
            (home.supportFragmentManager.findFragmentByTag(BuyItemDialog.FACTORY.getLogTag()) as BuyItemDialog)
                .requireView().findViewById<View>(R.id.submitBtn).performClick()
            PlayStore.purchase(home, charged)
        }

        // Google Play never charged the token that its purchase screen answers with.
        buyGems {}
        waitFor("the refusal") { home.supportFragmentManager.findFragmentByTag(BuyErrorDialog.getTag()) != null }
        assertEquals(20L, user.gems)

        // Google Play charged this one (only a test may say so: the store stand-in answers unpaid).
        buyGems { token -> server.data.getAsJsonObject("playPurchases").addProperty(token, "gems_100") }
        waitFor("the gems") { user.gems == 120L }
    }
}

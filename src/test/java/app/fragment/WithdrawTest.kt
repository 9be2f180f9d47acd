/*
 * Checks the WITHDRAW tab against the test server: the wallet's balance and account state,
 * withdrawing the whole balance, a confirmation step for a large amount, a refusal when no account
 * is connected, and a balance refreshed from preferences. wallet() opens the home screen on tab 4
 * and waits until the wallet fragment shows the expected balance. openForm() checks the wallet's
 * buttons and builds the form from the intent that the wallet started for a result. withdraw()
 * taps the form's withdraw control. Balances are set on the server-side user in cents, so 1500
 * shows as "$15".
 */
package app.fragment

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.ServerTest
import app.databinding.WithdrawFormBinding
import app.dialog.HighAmountWithdrawalDialog
import app.util.AppPrefs
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.WithdrawFormActivity
import com.galvibex.android.app.view.TabBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The WITHDRAW tab: the cash balance and PayPal account, and the form that cashes it out. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest : ServerTest() {

    /** The wallet tab as the tab bar opens it, once it shows the balance. */
    private fun wallet(balance: String): Pair<HomeActivity, View> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Tab index 4 is the wallet tab.
        home.findViewById<TabBar>(R.id.tabBar).clickedOnTab(4)
        lateinit var wallet: View
        waitFor("the wallet") {
            // Returning false while the fragment or its view is still missing keeps waitFor
            // polling; lateinit lets the view found inside the lambda be returned afterwards.
            wallet = home.supportFragmentManager.fragments.filterIsInstance<WalletWithdrawFragment>().firstOrNull()?.view ?: return@waitFor false
            wallet.findViewById<TextView>(R.id.cash).text.contains(balance)
        }
        return home to wallet
    }

    /** The wallet's button, which a player who isn't banned sees, leads to the cash-out form. */
    private fun openForm(balance: String = "$15"): WithdrawFormActivity {
        val (home, wallet) = wallet(balance)
        // The connected-account layout is visible exactly when the user has an account set.
        assertEquals(user.paypalAccount != null, wallet.findViewById<View>(R.id.connectedPaypalLayout).visibility == View.VISIBLE)
        // The withdraw button is visible and the banned text is gone, the state of a player who
        // isn't banned.
        assertEquals(View.VISIBLE to View.GONE, wallet.findViewById<View>(R.id.withdrawBtnNotEnough).visibility to wallet.findViewById<View>(R.id.bannedText).visibility)

        wallet.findViewById<View>(R.id.withdrawBtnNotEnough).performClick()
        // The form is started for a result, which is why the first test can read RESULT_OK from
        // it.
        val next = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(WithdrawFormActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(WithdrawFormActivity::class.java, next).setup().get()
    }

    private fun withdraw(form: WithdrawFormActivity) {
        val fragment = form.supportFragmentManager.fragments.filterIsInstance<WithdrawFormFragment>().single()
        // The binding's titleText is the control that submits the withdrawal; its label is checked
        // before it is tapped.
        val withdraw = DataBindingUtil.getBinding<WithdrawFormBinding>(fragment.requireView())!!.titleText
        assertEquals(form.getString(R.string.nav_item_withdraw), withdraw.text.toString())
        withdraw.performClick()
    }

    @Test
    fun theWholeBalanceIsWithdrawnToTheConnectedPayPalAccount() {
        user.usdCents = 1500
        user.paypalAccount = "paypal-mo"

        val form = openForm()
        withdraw(form)
        // The whole balance of 1500 cents leaves the account.
        waitFor("the withdrawal") { user.usdCents == 0L }
        waitFor("the form to close") { form.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).resultCode)

        val (_, wallet) = wallet("$0")
        // noTransactionView hides once the transaction list has the pending payout in it.
        waitFor("the pending payout") { wallet.findViewById<View>(R.id.noTransactionView).visibility == View.GONE }
    }

    @Test
    fun theTabShowsTheStoredBalanceEachTimeItIsShown() {
        val (home, wallet) = wallet("$0")
        // Cash won elsewhere: the SPIN tab's answers store the server's balance.
        user.usdCents = 12
        // Leaving the wallet for the SPIN tab lets that tab's server answers write the 12 cents to
        // the stored preference.
        home.selectSpinTab()
        waitFor("the stored balance") { AppPrefs.getInt("pref_user_usd_cents") == 12 }

        home.findViewById<TabBar>(R.id.tabBar).clickedOnTab(4)
        // Reselecting the wallet tab reads the stored 12 cents and shows it as "$0.12".
        waitFor("the stored balance on the tab") { wallet.findViewById<TextView>(R.id.cash).text.contains("$0.12") }
    }

    @Test
    fun aWithdrawalAboveTheHighAmountIsConfirmedFirst() {
        // Remote Config's high_Tax_Amount_Cents: $600.
        user.usdCents = 70000
        // 70000 cents is $700, above the $600 limit named just above, so openForm waits for
        // "$700".
        user.paypalAccount = "paypal-mo"

        val form = openForm("$700")
        withdraw(form)
        waitFor("the confirmation") { form.supportFragmentManager.findFragmentByTag(HighAmountWithdrawalDialog::class.java.simpleName) != null }
        // Nothing is withdrawn while the confirmation dialog is open.
        assertEquals(70000L, user.usdCents)

        val dialog = form.supportFragmentManager.findFragmentByTag(HighAmountWithdrawalDialog::class.java.simpleName) as HighAmountWithdrawalDialog
        // Only the dialog's continue button sends the withdrawal.
        dialog.requireView().findViewById<View>(R.id.continueButton).performClick()
        waitFor("the withdrawal") { user.usdCents == 0L }
    }

    @Test
    fun withoutPayPalNothingIsWithdrawn() {
        // No account is set on the user, so the form's withdraw is refused.
        user.usdCents = 1500

        withdraw(openForm())
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_error_withdraw_3), ShadowToast.getTextOfLatestToast())
        // The refusal leaves the balance at 1500 cents.
        assertEquals(1500L, user.usdCents)
    }
}

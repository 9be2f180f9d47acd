package app.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.WithdrawFragmentBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.viewmodel.PayPalAccountViewModel
import com.galvibex.android.app.adapter.LastWithdrawalAdapter
import com.galvibex.android.app.ui.activity.HowToWinCashActivity
import com.galvibex.android.app.ui.activity.PaypalConnectActivity
import com.galvibex.android.app.ui.activity.WithdrawFormActivity

/**
 * The wallet (WITHDRAW tab): the cash balance, the PayPal account it goes to, the last withdrawals,
 * and the way to the cash-out form. A banned user sees the ban notice instead of the form button.
 */
class WalletWithdrawFragment : Fragment() {

    private lateinit var viewModel: PayPalAccountViewModel
    private lateinit var binding: WithdrawFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(PayPalAccountViewModel::class.java)
        binding = WithdrawFragmentBinding.inflate(inflater, container, false)
        binding.setWithdrawViewModel(this)
        binding.setWithdrawData(viewModel)
        val adapter = LastWithdrawalAdapter(requireContext(), arrayListOf())
        binding.historyList.layoutManager = LinearLayoutManager(requireContext())
        binding.historyList.adapter = adapter
        binding.historyButton.setOnClickListener { WithdrawFormActivity.launchForResult(this, REQUEST_WITHDRAW) }
        binding.submitButton.setOnClickListener { HowToWinCashActivity.start(requireContext()) }
        binding.logoImage.setOnClickListener { connectPayPal() }

        viewModel.tokenBalance.observe(viewLifecycleOwner) { cents ->
            binding.titleText.text = AppUtils.formatCurrency(cents)
        }
        viewModel.withdrawals.observe(viewLifecycleOwner) { withdrawals ->
            adapter.updateData(requireContext(), withdrawals)
            binding.cardView.visibility = if (withdrawals.isEmpty()) View.VISIBLE else View.GONE
        }
        // The account and ban fields are plain vars: they are read when a load ends.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
            if (!loading) showAccount()
        }
        viewModel.loadTransactions()
        return binding.root
    }

    /** Each time the tab is shown, the balance as stored (a spin, a claim elsewhere may have changed it). */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) viewModel.tokenBalance.value = AppPrefs.getIntOr("pref_user_usd_cents", 0)
    }

    private fun showAccount() {
        binding.methodLayout.visibility = if (viewModel.paypalConnected) View.VISIBLE else View.GONE
        binding.feeText.text = viewModel.paypalUserInfo?.accountName ?: ""
        val banned = viewModel.banned
        binding.balanceText.visibility = if (banned) View.VISIBLE else View.GONE
        binding.withdrawInfoText.visibility = if (banned) View.VISIBLE else View.GONE
        binding.withdrawButton.visibility = if (banned) View.VISIBLE else View.GONE
        binding.historyButton.visibility = if (banned) View.GONE else View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_WITHDRAW) {
            viewModel.loadTransactions()
        }
        val code = data?.getStringExtra(PaypalConnectActivity.codeKey)
        if (requestCode == REQUEST_PAYPAL && resultCode == Activity.RESULT_OK && code != null) {
            viewModel.connectPayPal(code)
        }
    }

    /** PayPal's page (the link the server gives) for a player whose account isn't connected yet. */
    private fun connectPayPal() {
        val link = viewModel.paypalButtonLink
        if (!viewModel.paypalConnected && !link.isNullOrEmpty()) {
            PaypalConnectActivity.launchForResult(this, link, REQUEST_PAYPAL)
        }
    }

    fun onBackClick() {
        activity?.onBackPressed()
    }

    companion object {
        private const val REQUEST_WITHDRAW = 4301
        private const val REQUEST_PAYPAL = 4302
    }
}

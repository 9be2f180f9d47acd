package app.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.databinding.WithdrawFormBinding
import app.dialog.HighAmountWithdrawalDialog
import app.viewmodel.WithdrawViewModel
import com.galvibex.android.app.config.RemoteConfig

/**
 * The cash-out form (WithdrawFormActivity): shows the amount being claimed and withdraws the whole
 * balance to PayPal. A completed claim closes the form with RESULT_OK.
 */
class WithdrawFormFragment : Fragment() {

    private lateinit var viewModel: WithdrawViewModel
    private var withdrawing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(WithdrawViewModel::class.java)
        val binding = WithdrawFormBinding.inflate(inflater, container, false)
        binding.setFormState(this)
        binding.setFormData(viewModel)
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        }
        val close = Observer<Boolean> { completed ->
            if (completed) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
        viewModel.claimCompleted.observe(viewLifecycleOwner, close)
        // A withdrawal that the server took posts claimEnabled (a failed load posts it too, before
        // any withdrawal): the form closes, and the wallet lists the payout.
        viewModel.claimEnabled.observe(viewLifecycleOwner) { enabled -> close.onChanged(enabled && withdrawing) }
        viewModel.loadWithdrawInfo()
        return binding.root
    }

    /** A withdrawal above the remotely configured amount is confirmed first (HighAmountWithdrawalDialog). */
    fun onWithdrawClick() {
        if (viewModel.prefsHelper.getInt("pref_user_usd_cents") > RemoteConfig.getInt("high_Tax_Amount_Cents", 9_999_999)) {
            HighAmountWithdrawalDialog.newInstance(object : HighAmountWithdrawalDialog.ContinueCallback {
                override fun onContinue() = withdraw()
            }).show(requireActivity().supportFragmentManager, HighAmountWithdrawalDialog::class.java.simpleName)
        } else {
            withdraw()
        }
    }

    private fun withdraw() {
        withdrawing = true
        viewModel.withdraw()
    }

    companion object {
        fun newInstance() = WithdrawFormFragment()
    }
}

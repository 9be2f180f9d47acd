/*
 * Shows the player's pending rewards (lottos, raffles, squad ticket reward, daily leaderboard,
 * minings) from RewardsViewModel2 and lets each be claimed. onCreateView gets the view model,
 * binds the listeners, starts observing and only then calls loadAll. When loading ends, the
 * observer fills ClaimingView, stores whether anything is claimable under "user_can_claim", and
 * 500 ms later replaces the loading view with either the list or the empty layout. Each claim
 * takes the item out of the view, redraws with setData(1) and rewrites the flag; some claim types
 * also show a dialog or call the view model. The dialog callbacks refresh the balance bar, or
 * finish the activity once nothing is left.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.galvibex.android.app.R
import com.galvibex.android.app.model.ClaimingData
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.galvibex.android.app.view.ClaimingView
import com.galvibex.android.app.view.UserBalanceActionBar

import app.databinding.FragmentClaimingBinding
import app.dialog.ClaimMiningDialog
import app.dialog.LottoClaimDialog
import app.dialog.TicketsLeaderboardClaimDialog
import app.viewmodel.RewardsViewModel2

class ClaimingFragment : Fragment(), ClaimingView.Callback, RewardDialogFragment.FinishListener,
    TicketsLeaderboardClaimDialog.DismissCallback, ClaimRaffleViewModel.DismissListener, LottoClaimDialog.DismissCallback {

    /**
     * Assigned in onCreateView before any observer or click can use it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: RewardsViewModel2

    companion object

    private fun observeViewModel(binding: FragmentClaimingBinding) {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and a
        // recreated view registers a fresh one.
        viewModel.loadingState.observe(viewLifecycleOwner, { isLoading ->
            if (!isLoading) {
                view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView)?.refresh()
                binding.claimingView.listener = this
                binding.claimingView.lottos = viewModel.lottosToClaim
                binding.claimingView.raffles = viewModel.getSupportedRaffles()
                binding.claimingView.squadTicketReward = viewModel.ticketsReward
                binding.claimingView.percentageSquadTicketsReward = 0
                binding.claimingView.usdCentsPerUser = 0
                binding.claimingView.ticketsPerUser = 0
                binding.claimingView.showInviteReward = false
                binding.claimingView.dailyLeaderboard = viewModel.getLeaderboardClaim()
                binding.claimingView.minings = viewModel.miningActivities
                binding.claimingView.setData(1)
                // Written after setData so the flag matches the list that was just drawn.
                viewModel.preferences.putBoolean("user_can_claim", binding.claimingView.isAnythingToClaim())
                // Both are hidden until updateClaimState picks one, so neither flashes before the
                // delay runs out.
                binding.nothingToClaimLayout.visibility = View.GONE
                binding.claimingView.visibility = View.GONE
                Handler().postDelayed({ updateClaimState(binding) }, 500)
            }
        })
        // The dialog appears only when a lotto and its reward are both present; a lotto without a
        // reward is still reset.
        viewModel.lottoLiveData.observe(viewLifecycleOwner, { lotto ->
            if (lotto != null && activity != null) {
                if (viewModel.getLottoReward() != null) {
                    LottoClaimDialog.newInstance(
                        lotto,
                        viewModel.getLottoReward()!!,
                        viewModel.chosenNumbers,
                        viewModel.chosenBonusNumber,
                        this
                    )
                        .show(requireActivity().supportFragmentManager, LottoClaimDialog.getTag())
                }
                // Resetting to null stops a later delivery of the same value from opening the
                // dialog again; the null check above makes the reset itself do nothing.
                viewModel.lottoLiveData.postValue(null)
            }
        })
        binding.claimingView
    }

    /**
     * Does nothing when loadingView is null. Example: if isAnythingToClaim() is true, the list is
     * shown and the empty layout is hidden; if false, the reverse.
     */
    private fun updateClaimState(binding: FragmentClaimingBinding) {
        if (binding.loadingView != null) {
            binding.loadingView!!.visibility = View.GONE
            if (binding.claimingView.isAnythingToClaim()) {
                binding.claimingView.visibility = View.VISIBLE
                binding.nothingToClaimLayout.visibility = View.GONE
            } else {
                binding.claimingView.visibility = View.GONE
                binding.nothingToClaimLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Registers overlayGone non-recursively, so only fragments added directly to the parent
     * manager are reported; onDestroyView removes it again.
     */
    fun bindActions(binding: FragmentClaimingBinding) {
        binding.userBalanceView.showCrossBtn(true, activity)
        binding.userBalanceView.setParent(viewLifecycleOwner)
        binding.keepPlayingButton.setOnClickListener { onBackClicked(it) }
        // A doubled reward's save is answered after onFinished: the bar shows the stored balance once
        // the reward overlay is gone, as home's PLAY bar does.
        parentFragmentManager.registerFragmentLifecycleCallbacks(overlayGone, false)
    }

    /**
     * Fires for every fragment view that the parent manager destroys, but only a
     * RewardDialogFragment triggers a refresh; view? makes it do nothing once this fragment has no
     * view.
     */
    private val overlayGone = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (f is RewardDialogFragment) view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView)?.refresh()
        }
    }

    /**
     * This single override serves every implemented interface that declares onDismissed(). It
     * returns early without a view; otherwise it refreshes the balance while items remain and
     * finishes the activity when the list is empty.
     */
    override fun onDismissed() {
        val claimingView = view?.findViewById<ClaimingView?>(R.id.claimingView) ?: return
        if (claimingView.isAnythingToClaim()) {
            view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView)?.refresh()
        } else {
            activity?.finish()
        }
    }

    /**
     * Each branch removes the item before recomputing "user_can_claim", so the flag reflects what
     * is left. The !! reads assume each item type carries its matching field; a null throws
     * NullPointerException.
     */
    override fun claim(item: ClaimingData) {
        when (item.type) {
            // The squad reward is not removed here; onFinished zeroes it once the reward screen
            // reports it is done.
            ClaimingData.Type.SQUAD_REWARD -> {
                (activity as (BaseActivity)).showContentFragment(this, item.squadTicketReward!!)
            }
            // The raffle is claimed through the activity's dialog alone; this branch does not call
            // the view model.
            ClaimingData.Type.RAFFLE -> {
                (activity as (BaseActivity)).showRaffleDialog(item.raffle!!, null, this)
                requireView().findViewById<ClaimingView>(R.id.claimingView).removeRaffle(item.raffle!!)
                requireView().findViewById<ClaimingView>(R.id.claimingView).setData(1)
                viewModel.preferences.putBoolean(
                    "user_can_claim",
                    requireView().findViewById<ClaimingView>(R.id.claimingView).isAnythingToClaim()
                )
            }
            ClaimingData.Type.LOTTO -> {
                requireView().findViewById<ClaimingView>(R.id.claimingView).removeLotto(item.lotto!!)
                requireView().findViewById<ClaimingView>(R.id.claimingView).setData(1)
                viewModel.preferences.putBoolean(
                    "user_can_claim",
                    requireView().findViewById<ClaimingView>(R.id.claimingView).isAnythingToClaim()
                )
                // The view model is told only after the list and flag are updated, so the screen
                // does not wait on the claim.
                viewModel.claimLotto(item.lotto!!.id)
            }
            ClaimingData.Type.DAILY_LEADERBOARD -> {
                // getLeaderboardClaim() must be non-null here or the !! throws.
                val dialog = TicketsLeaderboardClaimDialog.newInstance(viewModel.getLeaderboardClaim()!!.data, null)
                dialog.show(requireActivity().supportFragmentManager, TicketsLeaderboardClaimDialog.getTag())
                // show() commits asynchronously, so setting the callback right after it still
                // happens before the dialog can be dismissed.
                dialog.dismissCallback = this@ClaimingFragment
                requireView().findViewById<ClaimingView>(R.id.claimingView).removeDailyLeaderboard()
                requireView().findViewById<ClaimingView>(R.id.claimingView).setData(1)
                viewModel.preferences.putBoolean(
                    "user_can_claim",
                    requireView().findViewById<ClaimingView>(R.id.claimingView).isAnythingToClaim()
                )
                viewModel.claimDailyLeaderboard()
            }
            ClaimingData.Type.MINING -> {
                // No dismiss callback is set, so closing this dialog does not reach onDismissed.
                val dialog = ClaimMiningDialog.create(item.mining!!)
                dialog.show(requireActivity().supportFragmentManager, ClaimMiningDialog.getTag())
                requireView().findViewById<ClaimingView>(R.id.claimingView).removeMining(item.mining!!)
                requireView().findViewById<ClaimingView>(R.id.claimingView).setData(1)
                viewModel.preferences.putBoolean(
                    "user_can_claim",
                    requireView().findViewById<ClaimingView>(R.id.claimingView).isAnythingToClaim()
                )
                viewModel.claimActivity(item.mining!!)
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the view model survives view recreation but not removal of
        // the fragment.
        viewModel = ViewModelProviders.of(this).get(RewardsViewModel2::class.java)
        val binding = FragmentClaimingBinding.inflate(inflater, container, false)
        // Without a context, the bare layout is returned with no bindings, observers or loading.
        if (context == null) {
            return binding.root
        }
        binding.setListener(this)
        binding.viewModel = viewModel
        bindActions(binding)
        observeViewModel(binding)
        viewModel.loadAll()
        return binding.root
    }

    /**
     * requireView throws IllegalStateException if this runs after the view has been destroyed.
     */
    override fun onFinished() {
        // Zeroing the squad reward removes it from the list before the flag is recomputed; zeroed in
        // the view model too, whose value the next batch's observer copies into the list.
        viewModel.ticketsReward = 0
        requireView().findViewById<ClaimingView>(R.id.claimingView).squadTicketReward = 0
        requireView().findViewById<ClaimingView>(R.id.claimingView).setData(1)
        viewModel.preferences.putBoolean(
            "user_can_claim", requireView().findViewById<ClaimingView>(R.id.claimingView).isAnythingToClaim()
        )
        // The claim is stored: the bar under the reward overlay shows it, as onDismissed does for the
        // other claims.
        view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView)?.refresh()
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in bindActions, so the callback does not outlive the view.
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(overlayGone)
    }

    override fun onResume() {
        super.onResume()
    }
}

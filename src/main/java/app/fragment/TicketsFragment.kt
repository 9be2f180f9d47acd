/*
 * Shows the ticket-earning screen, filled from a DashboardViewModel scoped to this fragment.
 * onCreateView gets the view model, inflates the binding, sets static parts in bindViews and
 * registers observers. onResume then asks the view model to load, and the loading-state observer
 * swaps a loading view for the content. When loading ends, the observer fills the weekly draw and
 * daily leaderboard panels and shows each only if its data and unlock conditions are present.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.config.RemoteConfig
import app.databinding.HowToWinTicketsBinding
import app.util.AppUtils
import app.util.AppPrefs
import app.viewmodel.DashboardViewModel

class TicketsFragment : Fragment() {

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Assigned in onCreateView before observers are registered and before onResume reloads;
     * reading it earlier throws.
     */
    private lateinit var viewModel: DashboardViewModel

    companion object Factory {

        fun newInstance(): TicketsFragment {
            return TicketsFragment()
        }
    }

    private fun bindViews(binding: HowToWinTicketsBinding) {
        binding.earnMoreTickets.activity = activity
        binding.userBalanceView.showCrossBtn(true, activity)
        // Sets the first visibility; the loading observer re-evaluates this panel once data
        // arrives.
        if (AppUtils.shouldShowDailyLeaderboard()) {
            binding.dailyLeaderboardPanel.visibility = View.VISIBLE
        } else {
            binding.dailyLeaderboardPanel.visibility = View.GONE
        }
    }

    private fun observeViewModel(binding: HowToWinTicketsBinding) {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again with each new view.
        viewModel.battlesLiveData.observe(viewLifecycleOwner, Observer<NewBattle> {
            binding.earnMoreTickets.battle = it
        })
        viewModel.loadingState.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                binding.loadingView.visibility = View.VISIBLE
                binding.contentScroll.visibility = View.GONE
            } else {
                // The unlock levels are applied only when the view model has them; otherwise the
                // earn-more view keeps its previous levels.
                if (viewModel.unlockLevel != null) {
                    binding.earnMoreTickets.setUnlockLevels(viewModel.unlockLevel!!)
                }

                if (viewModel.contest != null && AppPrefs.isWeeklyDrawUnlocked()) {
                    // prizeUsd is multiplied by 100, so 50 becomes 5000, the same scale as the
                    // 2000 default used for rewardUsdCents below.
                    binding.weeklyDrawPanel.setData(AppUtils.getUsdAcronym(viewModel.contest!!.prizeUsd * 100), viewModel.contest!!.minimumTicketsForParticipation)
                    binding.weeklyDrawPanel.visibility = View.VISIBLE
                } else {
                    binding.weeklyDrawPanel.visibility = View.GONE
                }

                // The panel needs all three: a reward threshold from the view model, a remote flag
                // above zero (default 1) and AppUtils approval. A missing ticket count shows as 0.
                if (viewModel.minimumTicketsForReward != null &&
                        RemoteConfig.getInt("app_show_daily_leaderboard_on_android", 1) > 0 &&
                        AppUtils.shouldShowDailyLeaderboard()) {
                    binding.dailyLeaderboardPanel.setData(AppUtils.getUsdAcronym(viewModel.rewardUsdCents ?: 2000), viewModel.myTicketsCount ?: 0, viewModel.minimumTicketsForReward!!)
                    binding.dailyLeaderboardPanel.visibility = View.VISIBLE
                } else {
                    binding.dailyLeaderboardPanel.visibility = View.GONE
                }

                binding.loadingView.visibility = View.GONE
                binding.contentScroll.visibility = View.VISIBLE
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel::class.java)

        val binding = HowToWinTicketsBinding.inflate(inflater, container, false)
        if (context == null) return binding.root

        binding.setViewModel(this)

        bindViews(binding)

        observeViewModel(binding)

        return binding.root
    }

    /**
     * Reloads on every resume, so returning to this screen refreshes the panels and shows the
     * loading view again.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadDashboard()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}

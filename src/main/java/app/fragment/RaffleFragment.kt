/*
 * Shows raffles in a list with swipe-to-refresh and a user balance view. onCreateView binds the
 * layout, sets up the views, observes loadingState, registers this fragment as the view model's
 * listener and starts loading. When loadingState reports false, the list is rebuilt with one
 * RafflePrizeSection per instant money raffle, then one RaffleSection per supported raffle. A
 * section reports completion through onRaffleCompleted or onRaffleDone. That callback stores the
 * section and raffle and asks the view model to loadRaffle. The answer comes back in
 * onRaffleUpdated, which passes the stamp to the stored section and then either schedules a reward
 * dialog or refreshes the balance.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.MultiTypeAdapter
import app.ads.ItemAnimator
import app.databinding.LuckyGameFragmentBinding
import app.dialog.ClaimInstantRaffleRewardDialog
import app.dialog.SignUpDialog
import app.lotto.prizes.RafflePrizeSection
import app.lotto.prizes.RaffleSection
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.model.RaffleReward
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.HowRaffleWorksActivity
import app.util.AppPrefs
import app.util.Toaster
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.viewmodel.RaffleViewModel2

class RaffleFragment : Fragment(), RafflePrizeSection.RaffleCompletionListener, RaffleViewModel2.RaffleListener, RaffleSection.Callback {
    private lateinit var viewModel: RaffleViewModel2
    private lateinit var binding: LuckyGameFragmentBinding

    private var adapter: MultiTypeAdapter? = null

    companion object {
        fun newInstance(): RaffleFragment = RaffleFragment()
    }

    /**
     * ticketHolder and cardHolder hold the section that started the pending loadRaffle until
     * onRaffleUpdated clears them. selectedRaffle is not cleared, because showRewardDialog reads
     * it later.
     */
    private var ticketHolder: RafflePrizeSection? = null
    private var cardHolder: RaffleSection? = null
    private var selectedRaffle: Raffle? = null
    /**
     * Posts on the main thread. onDestroyView removes every pending callback, so a delayed reward
     * dialog does not run once the view is gone.
     */
    private val rewardHandler = Handler(Looper.getMainLooper())

    /**
     * Passed to SignUpDialog in onNotEnoughStamps. keepPlaying switches to the play tab only when
     * the host is a HomeActivity, and otherwise does nothing.
     */
    private val unlockListener = object : SignUpDialog.DismissListener {
        override fun keepPlaying() {
            if (activity != null && activity is HomeActivity) {
                (activity as HomeActivity).showPlayTab()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment, so each view creation gets the same view model instance while
        // the fragment lives.
        viewModel = ViewModelProviders.of(this).get(RaffleViewModel2::class.java)
        binding = LuckyGameFragmentBinding.inflate(inflater, container, false)

        // Returning here skips the observer, the listener and the load, so the list stays empty.
        if (context == null) return binding.root

        binding.fragment = this
        binding.contestInfo = viewModel

        setupViews()

        observeRaffles()

        viewModel.setListener(this)

        viewModel.loadRaffles()

        return binding.root
    }

    /**
     * A stamp of 0 with a null reward counts as a full raffle and only shows the toast. Any
     * nonzero stamp or any reward is forwarded to whichever holder was set, and the other null
     * holder is skipped by the safe call.
     */
    override fun onRaffleUpdated(stamp: Int, reward: RaffleReward?, raffle: Raffle?) {
        if (stamp != 0 || reward != null) {
            ticketHolder?.onStampAdded(stamp, raffle)
            cardHolder?.addStamp(stamp, raffle)
        } else {
            Toaster.showToastResId(R.string.msg_raffle_is_full)
        }

        ticketHolder = null
        cardHolder = null

        // show the reward dialog only if the reward is worth something
        if (selectedRaffle != null && reward != null && reward.ticketsCount + reward.usdCents > 0) {
            // For example, a reward with 0 tickets and 50 usdCents sums to 50, so the dialog opens
            // after 3000 ms. With both at 0, only the balance is refreshed. The selectedRaffle
            // check here is what the !! in showRewardDialog relies on.
            rewardHandler.postDelayed({ showRewardDialog(reward) }, 3000)
        } else {
            binding.userBalanceView.refresh()
        }
    }

    /**
     * Called by a RaffleSection, whereas onRaffleCompleted is called by a RafflePrizeSection. Each
     * stores only its own holder type.
     */
    override fun onRaffleDone(raffle: Raffle, viewHolder: RaffleSection) {
        cardHolder = viewHolder
        selectedRaffle = raffle
        viewModel.loadRaffle(raffle)
    }

    override fun onRaffleCompleted(raffle: Raffle, viewHolder: RafflePrizeSection?) {
        ticketHolder = viewHolder
        selectedRaffle = raffle
        viewModel.loadRaffle(raffle)
    }

    override fun onNotEnoughStamps() {
        SignUpDialog
                .create(SignUpDialog.Factory.Trigger.UNLOCK_SECTION, unlockListener)
                .show(requireActivity().supportFragmentManager, SignUpDialog.getTag())
    }

    fun setupViews() {
        // Swipe refresh is enabled only while the first item is fully visible, so pulling mid-list
        // scrolls instead of refreshing.
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val pos = (binding.list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                binding.layoutSwipe.isEnabled = pos == 0
            }
        })

        binding.userBalanceView.showPlusBtn()
        binding.userBalanceView.setParent(viewLifecycleOwner)
        binding.userBalanceView.showProfile(false)

        setupRecycler()

        binding.layoutSwipe.setColorSchemeResources(R.color.primary)
        binding.layoutSwipe.setOnRefreshListener { refreshRaffles() }

        binding.informationButton.setOnTouchListener(PressEffectListener(binding.informationButton, PressEffectListener.Type.BUTTON_SOLID))
        binding.informationButton.setOnClickListener { openHowRaffleWorks(it) }
    }

    private fun setupRecycler() {
        adapter = MultiTypeAdapter(requireActivity())

        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.itemAnimator = ItemAnimator()
    }

    private fun observeRaffles() {
        // Only a false value rebuilds the list, while true or null is ignored. The observer is
        // tied to the view lifecycle, so it stops with the view.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isRaffleRefresh ->
            if (isRaffleRefresh == false) {
                binding.layoutSwipe.isRefreshing = false
                // Clearing first makes each load replace the list rather than append to it.
                adapter?.clear()
                binding.loadingView.visibility = View.GONE
                binding.list.visibility = View.VISIBLE

                var i = 0
                for (raffle in viewModel.activeInstantMoneyRaffles) {
                    val section = RafflePrizeSection(this)
                    section.data = raffle
                    section.raffleNumber = i + 1
                    // The onboarding goes to the first section at most once ever, because the pref
                    // is set right after. For example, with the pref false and the section
                    // enabled, the first prize section shows it and the first RaffleSection then
                    // sees the pref true. If there are no instant money raffles, the first
                    // RaffleSection gets it instead.
                    val showOnboarding = AppPrefs.isRafflesSectionEnabled() &&
                            i == 0 &&
                            !AppPrefs.getBooleanOr("show_raffle_onboarding", false)
                    section.showOnboarding = showOnboarding
                    if (showOnboarding) {
                        AppPrefs.putBoolean("show_raffle_onboarding", true)
                    }
                    // Adding at itemCount appends, so list order follows the view model's order.
                    // Prize sections therefore come before the other raffles.
                    adapter?.add(section, adapter?.itemCount ?: 0)
                    i++
                }

                i = 0
                for (raffle in viewModel.supportedActiveRaffles) {
                    val section = RaffleSection(this)
                    section.data = raffle
                    section.level = i + 1
                    val showOnboarding = AppPrefs.isRafflesSectionEnabled() &&
                            i == 0 &&
                            !AppPrefs.getBooleanOr("show_raffle_onboarding", false)
                    section.onboardingPending = showOnboarding
                    if (showOnboarding) {
                        AppPrefs.putBoolean("show_raffle_onboarding", true)
                    }
                    adapter?.add(section, adapter?.itemCount ?: 0)
                    i++
                }

                binding.userBalanceView.refresh()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the fragment becomes visible with an activity attached, raffles are reloaded
        // and the show_raffles_info pref is cleared.
        if (isVisibleToUser && activity != null) {
            reloadRaffles()
            AppPrefs.putBoolean("show_raffles_info", false)
        }
    }

    private fun refreshRaffles() {
        // The spinner is turned off by the loadingState observer when loading reports false.
        binding.layoutSwipe.isRefreshing = true
        viewModel.loadRaffles()
    }

    private fun showRewardDialog(reward: RaffleReward) {
        ClaimInstantRaffleRewardDialog.newInstance(reward, selectedRaffle!!)
                .show(requireActivity().supportFragmentManager, ClaimInstantRaffleRewardDialog.getTag())
        binding.userBalanceView.refresh()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openHowRaffleWorks(v: View) {
        HowRaffleWorksActivity.startForResult(this, 0)
    }

    fun reloadRaffles() {
        viewModel.loadRaffles()
    }

    fun getFirstRaffle(): Raffle? {
        // Returns the first supported raffle, or null when the list is empty. Any exception, such
        // as reading viewModel before onCreateView has set it, also gives null.
        return try {
            if (viewModel.supportedActiveRaffles.isNotEmpty()) {
                viewModel.supportedActiveRaffles[0]
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroyView() {
        // Passing null removes all callbacks and messages posted to this handler, including a
        // pending reward dialog.
        rewardHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}

/*
 * Shows a daily tickets leaderboard with a pinned row for the current user at the bottom of the
 * screen. onCreateView gets the view model, inflates the binding, wires the views and observers,
 * then starts a load. When a load finishes, the loading view is hidden and any pending claim
 * result opens a dialog once. When user data arrives, the list is refilled and the pinned row is
 * filled in. The pinned row is hidden while the user's own list row is on screen, checked after
 * the next layout and on every scroll.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvibex.android.app.R
import app.ads.ItemAnimator
import com.galvibex.android.app.adapter.LeaderboardAdapter
import app.databinding.LeaderboardFragmentBinding
import app.dialog.TicketsLeaderboardClaimDialog
import com.galvibex.android.app.ui.activity.HowDailyLeaderboardWorksActivity
import com.galvibex.android.app.ui.activity.ProfileActivity
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.viewmodel.TicketsLeaderboardViewModel

class LeaderboardFragment : Fragment() {

    companion object {
    }

    private lateinit var viewModel: TicketsLeaderboardViewModel

    /**
     * Built with the fragment and shared by the list and both visibility checks; a negative
     * currentUserPosition means the current user is not in the list, and the pinned row then stays
     * visible.
     */
    val adapter = LeaderboardAdapter(null, ArrayList(), false)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment and assigned before the context check, so the lateinit field is
        // always set once the view exists.
        viewModel = ViewModelProviders.of(this).get(TicketsLeaderboardViewModel::class.java)
        val binding = LeaderboardFragmentBinding.inflate(inflater, container, false)
        // Without a context, the plain layout is returned with no bindings, observers or load.
        if (context == null) return binding.root

        binding.fragment = this
        binding.viewModel = viewModel

        setupViews(binding)
        observeData(binding)
        // Runs after observeData so its results reach observers that are already registered.
        viewModel.loadLeaderboard()
        return binding.root
    }

    fun setupViews(binding: LeaderboardFragmentBinding) {
        // Ties the action bar's updates to the view's lifecycle rather than the fragment's, so
        // they stop when the view is destroyed.
        binding.userBalanceActionBar.setParent(viewLifecycleOwner)
        binding.userBalanceActionBar.showProfile(false)
        binding.userBalanceActionBar.showCrossBtn(true, activity)
        binding.userBalanceActionBar.refresh()
        binding.howItWorksBtn.setOnTouchListener(PressEffectListener(binding.howItWorksBtn, PressEffectListener.Type.BUTTON))
        binding.howItWorksBtn.setOnClickListener {
            HowDailyLeaderboardWorksActivity.start(requireContext())
        }
        binding.swipeRefresh.setColorSchemeResources(R.color.primary)
        // The spinner is cleared in updateList, which only runs when new user data arrives.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = true
            viewModel.loadLeaderboard()
        }
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(false)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.itemAnimator = ItemAnimator()

    }

    private fun observeData(binding: LeaderboardFragmentBinding) {
        // false means a load has ended; the balance bar is refreshed on every change, true or
        // false.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            binding.userBalanceActionBar.refresh()
            if (!it) {
                if (viewModel.leaderboardResult != null) {
                    binding.loadingView.visibility = View.GONE
                }
                // Clearing claimResult after showing the dialog stops a later false emission from
                // opening it again.
                if (viewModel.claimResult != null) {
                    TicketsLeaderboardClaimDialog.newInstance(viewModel.claimResult!!, null)
                            .show(requireActivity().supportFragmentManager, TicketsLeaderboardClaimDialog.getTag())
                    viewModel.claimResult = null
                }
            }
        }
        viewModel.userLiveData.observe(viewLifecycleOwner) { currentUser ->
            updateList()
            // Each user update replaces the previous listener. The row's position in the scroll
            // view is listContainer.y plus the child's y. With a screen height of 2000, scrollY
            // 300 and 24dp of 72px, the limit is 2372: a row at 2300 hides the pinned row and a
            // row at 2400 shows it. If that child is not laid out, the visibility stays as it is.
            binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (adapter.currentUserPosition < 0) {
                    requireView().findViewById<View>(R.id.bottomUser).visibility = View.VISIBLE
                    return@setOnScrollChangeListener
                }
                // Hide the pinned user row while the user's own list row is on screen
                if (binding.listContainer.y + (binding.list.getChildAt(adapter.currentUserPosition)?.y ?: return@setOnScrollChangeListener) < AppUtils.getScreenHeight() + binding.scrollView.scrollY + (AppUtils.dpToPx(24))) {
                    binding.bottomUser.visibility = View.GONE
                } else {
                    binding.bottomUser.visibility = View.VISIBLE
                }
            }
            // After 100 ms on the main thread, the scroll moves to y=1, which fires the scroll
            // listener whenever the position changes; any exception is ignored.
            Handler().postDelayed({
                try {
                    binding.scrollView.smoothScrollTo(0, 1)
                } catch (e: Exception) {
                }
            }, 100)
            AvatarImages.loadAvatarWithFallback(
                    requireView().findViewById<BezelImageView>(R.id.avatar),
                    currentUser.user.photo,
                    R.drawable.ic_avatar_placeholder
            )
            requireView().findViewById<View>(R.id.bottomUser).setOnClickListener {
                ProfileActivity.navigator.open(context!!, currentUser.user.id)
            }
            // A zero ticket count hides the count row instead of showing 0.
            if (currentUser.ticketsCount == 0) {
                requireView().findViewById<LinearLayout>(R.id.ticketsLayout).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tickets).text = AppUtils.formatAbbreviated(currentUser.ticketsCount)
                requireView().findViewById<LinearLayout>(R.id.ticketsLayout).visibility = View.VISIBLE
            }
            // A rank of 0 shows "-". Ranks below 10 are zero-padded (7 becomes "07"), and larger
            // ranks go through formatLargeNumber.
            if (currentUser.rank == 0) {
                requireView().findViewById<TextView>(R.id.rank).text = "-"
            } else requireView().findViewById<TextView>(R.id.rank).text = if (currentUser.rank < 10) String.format("%02d", currentUser.rank) else AppUtils.formatLargeNumber(currentUser.rank)

            // Below the minimum, both reward rows are hidden and a line states the tickets needed.
            // Otherwise each reward row is shown only if the reward exists and that amount is not
            // zero.
            if (currentUser.ticketsCount < viewModel.minimumTicketsForReward) {
                requireView().findViewById<LinearLayout>(R.id.cashRewardLayout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.description).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.description).text = requireContext().getString(R.string.text_collect_x_tickets_to_qualify, AppUtils.formatLargeNumber(viewModel.minimumTicketsForReward).toString())
            } else {
                if (currentUser.reward != null && currentUser.reward!!.usdCents != 0) {
                    requireView().findViewById<LinearLayout>(R.id.cashRewardLayout).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.cashReward).text = AppUtils.formatCurrency(currentUser.reward!!.usdCents)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.cashRewardLayout).visibility = View.GONE
                }
                if (currentUser.reward != null && currentUser.reward!!.ticketsCount != 0) {
                    requireView().findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.ticketsReward).text = AppUtils.formatLargeNumber(currentUser.reward!!.ticketsCount)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ticketsRewardLayout).visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.description).visibility = View.GONE
            }
        }
    }

    /**
     * Stops the refresh spinner, sets the adapter's qualifying threshold before passing it the
     * users, then redraws every row. The check of the pinned row waits for the next global layout,
     * when row positions are known.
     */
    private fun updateList() {
        val users = viewModel.users

        requireView().findViewById<SwipeRefreshLayout>(R.id.layoutSwipe).setRefreshing(false)
        adapter.qualifyingTicketCount = viewModel.minimumTicketsForReward
        adapter.updateData(context, users)
        adapter.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.list).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // If the view is gone, nothing is done and the listener stays registered.
                if (view?.findViewById<View>(R.id.bottomUser) == null) return
                if (adapter.currentUserPosition < 0) {
                    requireView().findViewById<View>(R.id.bottomUser).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.list).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                // If the user's row is not laid out yet, the listener returns and tries again on
                // the next layout pass.
                if (requireView().findViewById<RecyclerView>(R.id.list).getChildAt(adapter.currentUserPosition) == null) return
                // This limit uses list.y, two 24dp margins and subtracts the pinned row's height.
                // With a screen height of 2000, scrollY 0, 24dp of 72px and a row height of 200,
                // the limit is 1944, so a list row at 1900 hides the pinned row.
                if (requireView().findViewById<RecyclerView>(R.id.list).y + requireView().findViewById<RecyclerView>(R.id.list).getChildAt(adapter.currentUserPosition).y
                        < AppUtils.getScreenHeight() + requireView().findViewById<NestedScrollView>(R.id.scrollView).scrollY + AppUtils.dpToPx(24) + AppUtils.dpToPx(24) - requireView().findViewById<View>(R.id.bottomUser).height) {
                    requireView().findViewById<View>(R.id.bottomUser).visibility = View.GONE
                } else {
                    requireView().findViewById<View>(R.id.bottomUser).visibility = View.VISIBLE
                }
                // The listener removes itself after a full check or when the user is not in the list;
                // the other early returns above leave it registered so it retries on the next layout pass.
                requireView().findViewById<RecyclerView>(R.id.list).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Only calls super; the observers use viewLifecycleOwner, so they are removed with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

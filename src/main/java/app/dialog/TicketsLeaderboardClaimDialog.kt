/*
 * Shows the daily tickets leaderboard with the user's reward and lets them claim it through the
 * rewarded-video buttons, which report back through claimed. A claim can double the ticket count.
 * It then flies ticket and cash icons from the list row into the balance view, adds the amounts
 * there, and dismisses 3.5 s later after resuming queued popups. Every route to dismissal passes
 * through notifyDismissed, which tells dismissCallback just once.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.ConfettiEffects
import app.ads.ItemAnimator
import app.ads.PopupManager
import com.galvibex.android.app.animation.TicketAnimator
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.LeaderboardAdapter
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardRpcResponse
import com.galvibex.android.app.model.NewProfile
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.TicketsLeaderboardUser
import com.galvibex.android.app.model.TicketsLeaderboardUserReward
import com.galvibex.android.app.view.RewardedVideoButtonsView
import kotlinx.android.synthetic.main.fragment_dialog_claim_leaderboard.view.*

class TicketsLeaderboardClaimDialog : BaseDialogFragment(), RewardedVideoButtonsView.Callback {

    companion object {
        private val TAG = AppUtils.simpleNameOf(TicketsLeaderboardClaimDialog::class.java)

        fun getTag() = TAG

        fun newInstance(data: DailyTicketsLeaderboardRpcResponse.Result, callback: PopupManager?) =
            TicketsLeaderboardClaimDialog().apply {
                this.data = data
                this.claimCallback = callback
            }
    }

    lateinit var root: View
    var dismissCallback: DismissCallback? = null
    var claimCallback: PopupManager? = null
    // Both dismissAllowingStateLoss and onDismiss call notifyDismissed, and this flag stops the
    // second call from notifying again.
    private var dismissNotified = false
    private val adapter = LeaderboardAdapter(null, ArrayList(), false)
    lateinit var data: DailyTicketsLeaderboardRpcResponse.Result

    // Observed with viewLifecycleOwner, so the disabled state reaches the buttons view only while
    // the view exists.
    private val buttonsDisabled = MutableLiveData<Boolean>()

    override fun getLayoutResId(): Int = R.layout.fragment_dialog_claim_leaderboard
    override fun setupDialog() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        setupViews()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The callback runs before the framework starts dismissing.
    override fun dismissAllowingStateLoss() {
        notifyDismissed()
        super.dismissAllowingStateLoss()
    }

    // When doubled, the count is doubled before the animations read it, so both the animation and
    // the balance use the doubled amount.
    override fun claimed(multiplier: Float, doubled: Boolean) {
        if (doubled) {
            doubleReward()
        } else {
            playRewardAnimations()
        }
    }

    private fun doubleReward() {
        adapter.showDoubledTickets()
        // Mutates the shared reward in place, e.g. 40 becomes 80. The user's appended row holds
        // this same reward object, so it sees the change too.
        data.reward!!.ticketsCount *= 2
        playRewardAnimations()
    }

    private fun showCashAnimation() {
        // Skipped when the fragment has no context, the adapter has no cash image bound, or the
        // reward has no cents.
        if (context != null && adapter.cashImage != null && (data.reward?.usdCents
                ?: 0) != 0
        ) {
            // Example: on a 2000 px screen the balance target moves up 1000 px and the row start
            // moves up 900 px.
            val location = root.userBalanceView.cashImageLocation
            // move up by half the screen height
            location[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
            val location2 = IntArray(2)
            adapter.cashImage!!.getLocationInWindow(location2)
            // move up by 45% of the screen height
            location2[1] -= (AppUtils.getScreenHeight() * 0.45).toInt()

            // The row image position goes in before the balance position.
            TicketAnimator.animateCash(context, data.reward?.usdCents ?: 0, location2, location, root.cashLottieView)

            // Adds to the displayed balance only; nothing here sends the amount anywhere.
            root.userBalanceView.increaseUsdCents(data.reward?.usdCents ?: 0)

        }
    }

    private fun showTicketsAnimation() {
        if (context != null && adapter.ticketsImage != null && (data.reward?.ticketsCount
                ?: 0) != 0
        ) {
            val location = root.userBalanceView.ticketsImageLocation
            // move up by half the screen height
            location[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
            val location2 = IntArray(2)
            adapter.ticketsImage!!.getLocationInWindow(location2)
            // move up by 45% of the screen height
            location2[1] -= (AppUtils.getScreenHeight() * 0.45).toInt()

            TicketAnimator.animateTickets(
                context,
                data.reward?.ticketsCount ?: 0,
                location2,
                location,
                root.ticketsLottieView
            )

            root.userBalanceView.increaseTicket(data.reward?.ticketsCount ?: 0)
        }
    }

    // Both animations start together, and dismissal is scheduled after 3500 ms whether or not
    // either ran.
    private fun playRewardAnimations() {
        showTicketsAnimation()
        showCashAnimation()

        Handler().postDelayed({
            finishClaim()
        }, 3500)
    }

    private fun finishClaim() {
        claimCallback?.resumePopups()
        // Any exception from dismissing is printed rather than allowed to propagate.
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupViews() {
        // Popups are resumed even when the dialog closes at once, so whatever queue claimCallback
        // manages is not left paused.
        if (!this::data.isInitialized) {
            dismissAllowingStateLoss()
            claimCallback?.resumePopups()
            return
        }

        buttonsDisabled.postValue(false)

        root.list.adapter = adapter
        root.list.setHasFixedSize(true)
        root.list.layoutManager = LinearLayoutManager(context)
        root.list.itemAnimator = ItemAnimator()
        // Once scrolled, the parent is asked not to intercept touches, so the gesture stays with
        // the list inside the dialog.
        root.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.parent != null)
                    recyclerView.parent.requestDisallowInterceptTouchEvent(true)
            }
        })
        // If the logged-in user is not among the top players, a row for them is appended to
        // data.top3Players. It takes rank and tickets from myRanking (0 and 0 when that is absent)
        // and carries the reward.
        var myPlayer = data.top3Players.filter {
            (it.user.id == Profile.getLoggedInUser().id)
        }.isNotEmpty()
        if (!myPlayer) {
            data.top3Players.add(TicketsLeaderboardUser().apply {
                user = NewProfile(Profile.getLoggedInUser())
                ticketsCount = 0
                rank = 0
                if (data.myRanking != null) {
                    rank = data.myRanking!!.rank
                    ticketsCount = data.myRanking!!.ticketsCount
                }
                if (data.reward != null) {
                    reward = TicketsLeaderboardUserReward()
                    reward = data.reward!!
                }
            })
        }

        // The dialog itself receives claimed, with the reward's ticket count (0 if absent) and the
        // leaderboard ad place.
        root.rewardedVideoButtonsView.setData(
            this, data.reward?.ticketsCount
                ?: 0, AdSaveActionRpcRequest.AD_PLACE_LEADERBOARD, false, null
        )
        // With no tickets to double, only a plain claim is offered.
        if ((data.reward?.ticketsCount ?: 0) == 0) {
            root.rewardedVideoButtonsView.showJustClaim()
        }
        if ((data.reward?.usdCents ?: 0) > 0) {
            root.rewardedVideoButtonsView.setUsd(data.reward!!.usdCents)
        }

        // The adapter compares each row's tickets against this minimum.
        adapter.qualifyingTicketCount = data.minimumTicketsCountForReward
        adapter.updateData(context, data.top3Players)
        adapter.notifyDataSetChanged()
        buttonsDisabled.observe(viewLifecycleOwner, {
            root.rewardedVideoButtonsView.disabledButtons(it)
        })

        // Confetti starts 350 ms after the views are set up.
        Handler().postDelayed({
            showConfetti()
        }, 350)
    }

    private fun showConfetti() {
        // The context check skips confetti if the fragment has been detached by the time the delay
        // ends.
        if (context != null && root.viewKonfetti != null) {
            ConfettiEffects.showGoldConfetti(context!!, root.viewKonfetti)
        }
    }

    // Covers dismissals that do not pass through the dismissAllowingStateLoss override.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyDismissed()
    }

    private fun notifyDismissed() {
        if (dismissNotified) return
        dismissNotified = true
        dismissCallback?.onDismissed()
    }

    interface DismissCallback {
        fun onDismissed()
    }

}

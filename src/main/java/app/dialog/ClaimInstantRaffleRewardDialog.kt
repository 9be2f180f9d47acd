/*
 * Shows an instant raffle win and animates the reward into the user's balance bar.
 * configureContent picks one of two layouts from the reward: any positive usdCents gives the cash
 * layout, with the raffle name, confetti, the raffle image and a claim button that starts the
 * RewardBoxView; otherwise it gives the consolation layout, with ticket rewarded-video buttons.
 * The reward box and buttons report back through the Callback overrides, which animate tickets or
 * cash into the bar and dismiss the dialog 3500 ms later. newInstance must set reward and raffle
 * before the view is built, because configureContent reads both while the view is created.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.model.RaffleReward
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.ads.ConfettiEffects
import app.util.AppUtils
import app.util.AvatarImages
import nl.dionsegijn.konfetti.KonfettiView
import com.galvibex.android.app.animation.TicketAnimator

class ClaimInstantRaffleRewardDialog: BaseDialogFragment(), RewardedVideoButtonsView.Callback,
    RewardBoxView.Callback {

    companion object {

        private val TAG = AppUtils.simpleNameOf(ClaimInstantRaffleRewardDialog::class.java)

        fun getTag() = TAG

        /**
         * Assigns the fields straight onto the new instance, and onCreateView reads them when it
         * builds the content.
         */
        fun newInstance(data: RaffleReward, raffle: Raffle): ClaimInstantRaffleRewardDialog {

            val dialogFragment = ClaimInstantRaffleRewardDialog()
            dialogFragment.reward = data
            dialogFragment.raffle = raffle

            return dialogFragment
        }
    }

    /**
     * usdCents picks the layout and ticketsCount sets the ticket amount; doubleReward changes
     * ticketsCount in place, so later animations use the doubled count.
     */
    var reward = RaffleReward()
    /**
     * Set in onCreateView; every view lookup below goes through it, so no other method may run
     * before the view exists.
     */
    lateinit var root: View
    /**
     * Observed with the view lifecycle, so updates stop once the view is destroyed; only the
     * consolation layout posts to it.
     */
    private val buttonsDisabled = MutableLiveData<Boolean>()
    var raffle: Raffle? = null

    override fun getLayoutResId() = R.layout.fragment_dialog_claim_instant_raffle_reward
    override fun onPrepare() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        configureContent()

        return root
    }

    private fun configureContent() {

        // Example: usdCents 0 and ticketsCount 5 take the consolation layout with 5 tickets, while
        // usdCents 150 takes the cash layout and the box gets 0 tickets.
        val hasRewardMoney = reward.usdCents > 0

        // The buttons view is looked up again on each change, and postValue delivers the value on
        // the main thread.
        buttonsDisabled.observe(viewLifecycleOwner, { disabled ->
            val buttonsView = root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView)
            buttonsView.disabledButtons(disabled)
        })

        // Show the balance without this reward until it is animated in
        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).editTickets(reward.ticketsCount * -1)
        // Example: a reward of 5 tickets and 150 cents lowers the shown balance by 5 and 150;
        // increaseTicket and increaseUsdCents add them back as the animations land.
        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).editUsdCents(reward.usdCents * -1)

        if (hasRewardMoney) {
            root.findViewById<TextView>(R.id.title).text= raffle?.name
            root.findViewById<TextView>(R.id.subtitle).text = requireContext().getString(R.string.text_congrats_you_won)

            // Confetti runs at once (below) and again 350 ms later; by then the dialog may be
            // gone, so playConfetti checks context first.
            Handler().postDelayed({ playConfetti() }, 350)

            root.findViewById<RewardBoxView>(R.id.rewardBox)
                .setData(this,0,reward.usdCents,false, 0.0, 0.0, false)

            root.findViewById<FrameLayout>(R.id.paypalLayout).visibility = View.VISIBLE

            AvatarImages.loadImageUrl(context, root.findViewById<ImageView>(R.id.paypalImage), raffle?.imageUrl)

            root.findViewById<ButtonView>(R.id.claimPaypal).visibility = View.VISIBLE
            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).visibility = View.GONE

            ConfettiEffects.showGoldConfetti(requireContext(), root.findViewById(R.id.viewKonfetti))

            root.findViewById<ButtonView>(R.id.claimPaypal).setOnTouchListener(PressEffectListener(root.findViewById<ButtonView>(R.id.claimPaypal), PressEffectListener.Type.BUTTON_SOLID))
            // Tapping claim starts the reward box, and its progress comes back through the
            // Callback methods below.
            root.findViewById<ButtonView>(R.id.claimPaypal).setOnClickListener { v -> startRewardBox(v) }

        } else {

            root.findViewById<TextView>(R.id.title).text = requireContext().getString(R.string.title_consolation_prize)
            root.findViewById<TextView>(R.id.subtitle).text = requireContext().getString(R.string.description_consolation_prize)

            // Turns the video buttons on, since this layout relies on them to claim.
            buttonsDisabled.postValue(false)

            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).setData(this,
                reward.ticketsCount, AdSaveActionRpcRequest.AD_PLACE_RAFFLE_CLAIM, false, null)

            // With no tickets there is nothing to multiply, so the buttons show only a plain
            // claim.
            if (reward.ticketsCount == 0) {
                root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).showJustClaim()
            }

            root.findViewById<RewardBoxView>(R.id.rewardBox)
                .setData(this,reward.ticketsCount,0,false, 0.0, 0.0, false)

            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).visibility = View.VISIBLE

            root.findViewById<FrameLayout>(R.id.paypalLayout).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.claimPaypal).visibility = View.GONE
        }
    }

    private fun playConfetti() {
        // context is null once the fragment is detached, which a delayed callback can reach; the
        // check lets the later context!! hold.
        if (context != null && root.findViewById<KonfettiView>(R.id.viewKonfetti) != null) {
            ConfettiEffects.showGoldConfetti(context!!, root.findViewById(R.id.viewKonfetti))
        }
    }

    private fun startRewardBox(v: View?) {
        root.findViewById<RewardBoxView>(R.id.rewardBox).start()
    }

    override fun rewardAnimationEnd() {

    }

    /**
     * A doubled claim doubles the tickets in the box, and any other claim asks the box to pay out
     * the tickets as they are.
     */
    override fun claimed(multiplier: Float, doubled: Boolean) {
        if (doubled) {
            doubleReward()
        } else {
            claimRewardTickets()
        }
    }

    private fun claimRewardTickets() {
        root.findViewById<RewardBoxView>(R.id.rewardBox).claimTickets()
    }

    override fun startTicketsAnimation(startPosition: IntArray) {

        animateTickets(startPosition)

        // The dismiss timer is set even when animateTickets returns early, so the dialog still
        // closes after 3500 ms.
        Handler().postDelayed({
            dismissAfterTicketAnimation()
        }, 3500)

    }

    override fun startCashAnimation(startPosition: IntArray) {

        animateCash(startPosition)

    }

    private fun animateCash(startPosition: IntArray) {

        val endPosition = root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).cashImageLocation
        // Moves the target up by half the screen height; for example, a 2000 px screen and an icon
        // at y 120 give y -880.
        endPosition[1] = endPosition[1] - (AppUtils.getScreenHeight() * 0.5).toInt()

        TicketAnimator.animateCash(context, reward.usdCents, startPosition, endPosition,
            root.findViewById<LottieAnimationView>(R.id.lottieView))

        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseUsdCents(reward.usdCents)

        Handler().postDelayed({
            dismissDelayed()
        }, 3500)
    }

    /**
     * dismissAllowingStateLoss lets this late timer close the dialog after state is saved, and any
     * exception is printed rather than rethrown.
     */
    private fun dismissDelayed() {

        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun animateTickets(startPosition: IntArray) {

        // With no context or zero tickets there is nothing to animate, and the balance bar is left
        // unchanged.
        if (context == null || reward.ticketsCount == 0) {
            return
        }

        val endPosition = root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).ticketsImageLocation
        endPosition[1] = endPosition[1] - (AppUtils.getScreenHeight() * 0.5).toInt()

        TicketAnimator.animateTickets(context, reward.ticketsCount, startPosition, endPosition,
            root.findViewById<LottieAnimationView>(R.id.lottieView))

        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseTicket(reward.ticketsCount)
    }

    /**
     * Run by the 3500 ms timer from startTicketsAnimation, with the same state-loss and exception
     * handling as dismissDelayed.
     */
    private fun dismissAfterTicketAnimation() {

        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun doubleReward() {
        // Example: 5 tickets become 10, and the box is told to apply a factor of 2 to its own
        // display.
        reward.ticketsCount *= 2
        root.findViewById<RewardBoxView>(R.id.rewardBox).doubleTickets(2F)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

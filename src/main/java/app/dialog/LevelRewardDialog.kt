/*
 * Shows a completed level's ticket reward and the buttons to claim it or double it, then animates
 * the tickets into the balance bar and closes itself. newInstance stores the reward and level on
 * the instance, and onCreateView fills the view through setupContent. The buttons view calls back
 * into claimed, which may double reward.tickets in place before runTicketsAnimation. That method
 * starts the flying-ticket animation and schedules the dismiss. The balance bar is first lowered
 * by the reward so that the animation can add it back.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.view.DialogTitleView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import app.ads.ConfettiEffects
import com.galvibex.android.app.animation.TicketAnimator
import app.util.AppUtils
import nl.dionsegijn.konfetti.KonfettiView

/**
 * Displays the ticket reward for a completed level as a pop up dialog.
 */
class LevelRewardDialog : BaseDialogFragment(), RewardedVideoButtonsView.Callback {

    companion object {
        private val TAG = AppUtils.simpleNameOf(LevelRewardDialog::class.java)

        fun getTag(): String {
            return TAG
        }

        /**
         * Reward and level are plain fields, read later by setupContent and the animation.
         */
        fun newInstance(data: Reward, level: Int): LevelRewardDialog {
            val fragment = LevelRewardDialog()
            fragment.reward = data
            fragment.level = level
            return fragment
        }

        /**
         * Exits quietly if the fragment has no context or the layout has no confetti view.
         */
        private fun showConfetti(dialog: LevelRewardDialog) {
            if (dialog.context == null || dialog.root.findViewById<KonfettiView?>(R.id.viewKonfetti) == null) {
                return
            }

            ConfettiEffects.showPurpleConfetti(dialog.context!!, dialog.root.findViewById<KonfettiView?>(R.id.viewKonfetti)!!)
        }

        /**
         * Exceptions from the delayed dismiss are caught and printed, not rethrown.
         */
        private fun dismissDelayed(dialog: LevelRewardDialog) {
            try {
                dialog.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var reward: Reward = Reward()
    var level: Int = 1

    /**
     * Forwards the disabled state to the rewarded video buttons through the observer set up in
     * setupContent.
     */
    private val buttonsDisabled = MutableLiveData<Boolean>()

    lateinit var root: View

    override fun getLayoutResId() = R.layout.fragment_dialog_claim_level_reward

    /**
     * Doubles the stored reward itself, so the later animation and balance increase use the
     * doubled count; for example, 10 becomes 20.
     */
    private fun doubleTickets() {
        reward.tickets = reward.tickets * 2
        root.findViewById<TextView>(R.id.tickets).text = AppUtils.formatNumberShort(reward.tickets)

        runTicketsAnimation()
    }

    /**
     * With zero tickets it returns before increaseTicket, so the balance bar keeps the figure that
     * setupContent set.
     */
    private fun animateTickets(startPosition: IntArray) {
        if (context == null || reward.tickets == 0) return

        val to = root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).ticketsImageLocation
        // The target gets the same half-screen upward shift as the start point in
        // runTicketsAnimation; on a 2000 px screen, both y values drop by 1000.
        to[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
        TicketAnimator.animate(context, reward.tickets, startPosition, to, root.findViewById<LottieAnimationView>(R.id.lottieView))

        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseTicket(reward.tickets)
    }

    private fun setupContent() {
        // The observer is tied to the view lifecycle, so it stops with the view.
        buttonsDisabled.observe(viewLifecycleOwner, Observer<Boolean> {
            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).disabledButtons(it)
        })

        // normal ticket reward
        root.findViewById<TextView>(R.id.tickets).text =
                    AppUtils.formatNumberShort(reward.tickets)

        // postValue delivers the value later on the main thread, not at once.
        buttonsDisabled.postValue(false)
        root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).setData(this,
                reward.tickets, AdSaveActionRpcRequest.AD_PLACE_LEVEL_REWARD, false, null)

        // With no tickets to win, only the plain claim option is shown.
        if (reward.tickets == 0) {
            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).showJustClaim()
        }

        root.findViewById<DialogTitleView>(R.id.dialogTitle).setTitle(getString(R.string.text_level_x_complete, level))

        // Lowers the displayed balance by the reward so the later increase restores it; with 50
        // tickets and a reward of 10, the bar shows 40, then 50, or 60 if doubled.
        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).setTickets(root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).ticketsCount - reward.tickets)

        // Confetti starts 350 ms after setup.
        Handler().postDelayed({
            showConfetti(this)
        }, 350L)
    }

    fun runTicketsAnimation() {
        val ticketsWindowLocation = IntArray(2)
        root.findViewById<ImageView>(R.id.ticketsIcon).getLocationInWindow(ticketsWindowLocation)
        ticketsWindowLocation[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
        animateTickets(ticketsWindowLocation)

        // Closes the dialog 3500 ms after the animation starts.
        Handler().postDelayed ({
            dismissDelayed(this)
        }, 3500L)
    }

    override fun onBackPressed() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = super.onCreateView(inflater, container, savedInstanceState)!!
        // Content is set up first, and the hosting activity must be a HomeActivity, or the cast
        // that follows throws.
        setupContent()
        (activity as HomeActivity).refreshPlayFragment()

        return root
    }

    /**
     * Only the doubled flag decides the path; both paths end in runTicketsAnimation.
     */
    override fun claimed(multiplier: Float, doubled: Boolean) {
        if (doubled) {
            doubleTickets()
        } else {
            runTicketsAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the result of a claimed lotto draw: the user's five numbers and lucky number beside the
 * drawn ones, a match summary, the ticket reward and rewarded-video buttons. newInstance fills the
 * fields, then onCreateView stores root and runs setupRewardedVideo before bindNumbers, both
 * reading root, lotto and reward. When the buttons view reports a claim, the tickets are
 * optionally doubled and flown to the balance bar, and the dialog dismisses itself 3.5 seconds
 * later. Both dismiss overrides notify DismissCallback, so each dismiss call reports back.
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
import app.ads.ConfettiEffects
import com.galvibex.android.app.animation.TicketAnimator
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.LottoClaimedReward
import com.galvibex.android.app.view.LottoNumberView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import nl.dionsegijn.konfetti.KonfettiView

class LottoClaimDialog : BaseDialogFragment(), RewardedVideoButtonsView.Callback {

    companion object {
        private val tag: String = AppUtils.simpleNameOf(LottoClaimDialog::class.java)

        fun getTag(): String {
            return tag
        }

        fun newInstance(lotto: Lotto, reward: LottoClaimedReward, chosenNumbers: ArrayList<Int>,
                        chosenBonusNumber: Int, callback: DismissCallback): LottoClaimDialog {

            val dialog = LottoClaimDialog()

            dialog.lotto = lotto
            dialog.reward = reward
            dialog.chosenNumbers = chosenNumbers
            dialog.chosenBonusNumber = chosenBonusNumber
            dialog.callback = callback

            return dialog
        }
    }

    interface DismissCallback {
        fun onDismissed()
    }

    /**
     * Set in onCreateView and read by every binding and animation method; touching it before then
     * throws.
     */
    lateinit var root: View
    lateinit var lotto: Lotto
    lateinit var reward: LottoClaimedReward
    /**
     * Drawn numbers. bindWinningNumbers sorts this list in place and reads indexes 0 to 4, so it
     * needs at least five entries.
     */
    var chosenNumbers: ArrayList<Int> = ArrayList()
    var chosenBonusNumber = 0
    var callback: DismissCallback? = null
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Drives the buttons' disabled flag through a LiveData observed with the view lifecycle.
     */
    private val disabledState = MutableLiveData<Boolean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_claim_lotto
    }

    override fun onCloseRequested() {
        this.dismissAllowingStateLoss()
    }

    private fun doubleTickets() {
        // Doubles the count in the model itself, e.g. 150 becomes 300, so the animation and
        // balance increase that follow use the doubled count.
        reward.ticketsCount = reward.ticketsCount * 2
        root.findViewById<TextView>(R.id.ticketsReward).text = AppUtils.formatNumberShort(reward.ticketsCount)

        startTicketAnimation()
    }

    private fun animateTickets(startPosition: IntArray) {
        // Skipped when detached or when there is nothing to award, so a zero reward neither
        // animates nor changes the balance bar.
        if (context != null && reward.ticketsCount != 0) {
            val endPosition = root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).ticketsImageLocation
            // Both ends of the flight are moved up by part of the screen height. With a 2000 px
            // screen, the end y drops by 1100 here and the start y drops by 1000 in
            // startTicketAnimation.
            endPosition[1] = endPosition[1] - (AppUtils.getScreenHeight() * 0.55).toInt()

            TicketAnimator.animateTickets(context, reward.ticketsCount, startPosition, endPosition,
                    root.findViewById<View>(R.id.lottieView) as LottieAnimationView?)

            root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseTicket(reward.ticketsCount)
        }
    }

    private fun bindNumbers() {
        // Fields come from newInstance; if lotto was never set, the dialog closes instead of
        // binding.
        if (!::lotto.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        // sort the user's numbers
        lotto.userNumbers!!.numbers.sort()

        // show lotto results
        val yourNumbers = lotto.userNumbers!!.numbers
        // The sort above mutates the model's list in place. Each of the five slots is flagged when
        // its number is among the drawn numbers, and the lucky slot is flagged when the bonus
        // numbers are equal. Fewer than five user numbers would throw.
        root.findViewById<LottoNumberView>(R.id.yourNumber1).setChosenNumber(yourNumbers[0], chosenNumbers.contains(yourNumbers[0]))
        root.findViewById<LottoNumberView>(R.id.yourNumber2).setChosenNumber(yourNumbers[1], chosenNumbers.contains(yourNumbers[1]))
        root.findViewById<LottoNumberView>(R.id.yourNumber3).setChosenNumber(yourNumbers[2], chosenNumbers.contains(yourNumbers[2]))
        root.findViewById<LottoNumberView>(R.id.yourNumber4).setChosenNumber(yourNumbers[3], chosenNumbers.contains(yourNumbers[3]))
        root.findViewById<LottoNumberView>(R.id.yourNumber5).setChosenNumber(yourNumbers[4], chosenNumbers.contains(yourNumbers[4]))
        root.findViewById<LottoNumberView>(R.id.yourLuckyNumber).setChosenLuckyNumber(lotto.userNumbers!!.bonusNumber, chosenBonusNumber == lotto.userNumbers!!.bonusNumber)

        bindWinningNumbers()

        if(context != null) {
            ConfettiEffects.showGoldConfetti(requireContext(), root.findViewById<KonfettiView>(R.id.viewKonfetti))
        }

        // The bar is lowered by the reward amounts here; animateTickets later adds ticketsCount
        // back through increaseTicket.
        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).editTickets(-1 * reward.ticketsCount)
        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).editUsdCents(-1 * reward.usdCents)
    }

    private fun setupRewardedVideo() {
        // Closes the dialog when reward was never set.
        if (!::reward.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        // show rewarded videos
        disabledState.observe(viewLifecycleOwner, { disabled ->
            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).disabledButtons(disabled)
        })

        root.findViewById<TextView>(R.id.ticketsReward).text = AppUtils.formatNumberShort(reward.ticketsCount)
        // postValue delivers false on the main thread later, which enables the buttons once the
        // observer above is active.
        disabledState.postValue(false)

        root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView)
                .setData(this, reward.ticketsCount, AdSaveActionRpcRequest.AD_PLACE_LOTTO_CLAIM, false, null)

        // With no tickets to win, the buttons view is switched to its plain claim mode.
        if (reward.ticketsCount == 0) {
            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).showJustClaim()
        }

        // Purple confetti follows 350 ms after the gold burst started in bindNumbers.
        Handler().postDelayed({
            showKonfettiDelayed()
        }, 350)
    }

    private fun showKonfettiDelayed() {
        // Rechecks the context and the view because this runs after the delay, when the dialog may
        // already be gone.
        if (context != null && root.findViewById<KonfettiView>(R.id.viewKonfetti) != null) {
            ConfettiEffects.showPurpleConfetti(context!!, root.findViewById<KonfettiView>(R.id.viewKonfetti))
        }
    }

    private fun bindWinningNumbers() {
        chosenNumbers.sort()
        root.findViewById<LottoNumberView>(R.id.winningNumber1).setWinningNumber(chosenNumbers[0], true)
        root.findViewById<LottoNumberView>(R.id.winningNumber2).setWinningNumber(chosenNumbers[1], true)
        root.findViewById<LottoNumberView>(R.id.winningNumber3).setWinningNumber(chosenNumbers[2], true)
        root.findViewById<LottoNumberView>(R.id.winningNumber4).setWinningNumber(chosenNumbers[3], true)
        root.findViewById<LottoNumberView>(R.id.winningNumber5).setWinningNumber(chosenNumbers[4], true)

        root.findViewById<LottoNumberView>(R.id.winningLuckyNumber).setWinningLuckyNumber(chosenBonusNumber, true)

        var countMatchingNumbers = 0
        // Counts user numbers found among the drawn ones. For example, user 3 7 12 20 31 against
        // drawn 7 12 40 41 44 gives 2, shown as 2+ if the bonus numbers also match. One match uses
        // the singular text without the bonus mark, and zero uses the try-again text.
        for (number in lotto.userNumbers!!.numbers) {
            if (chosenNumbers.contains(number)) countMatchingNumbers++
        }
        root.findViewById<TextView>(R.id.firstTitle).text = if (countMatchingNumbers > 0) {
            if (countMatchingNumbers > 1) {
                getString(R.string.text_you_ve_got_x_matching_numbers,
                        countMatchingNumbers.toString() + if (chosenBonusNumber == lotto.userNumbers!!.bonusNumber) "+" else "")
            } else {
                getString(R.string.text_you_ve_got_one_matching_number)
            }
        } else {
            getString(R.string.text_close_on_try_your_luck_again)
        }
    }

    private fun dismissDelayed() {
        try {
            // Runs from a posted delay, so it checks that the fragment is still added and not
            // already being removed, and it logs rather than propagates any failure.
            if (isAdded && !isRemoving) dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // The callback fires after each call, including dismissals from the guards, the close
        // request and the delayed auto-dismiss.
        super.dismiss()

        callback?.onDismissed()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()

        callback?.onDismissed()
    }

    fun startTicketAnimation() {
        // animate ticket
        val startPosition = IntArray(2)
        root.findViewById<ImageView>(R.id.ticketImage).getLocationInWindow(startPosition)
        // Takes the window coordinates of the ticket icon and shifts them like the end point in
        // animateTickets before the flight starts.
        startPosition[1] = startPosition[1] - (AppUtils.getScreenHeight() * 0.5).toInt()
        animateTickets(startPosition)
        // Dismissal is scheduled whatever animateTickets did, so a zero reward still closes after
        // 3.5 s.
        Handler().postDelayed({
            dismissDelayed()
        }, 3500)
    }

    /**
     * Called by RewardedVideoButtonsView; doubled decides whether the count is doubled before the
     * animation starts.
     */
    override fun claimed(multiplier: Float, doubled: Boolean) {
        if (doubled) {
            doubleTickets()
        } else {
            startTicketAnimation()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // root must be set before the setup calls, which all look up their views through it.
        root = view!!
        setupRewardedVideo()
        bindNumbers()

        return root
    }


    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}

/*
 * Shows the result of a lotto claim and moves the won cash or tickets into the balance bar before
 * closing itself. onCreateView binds the layout, registers observers on the fragment-scoped
 * LottoViewModel, then starts the claim; from then on LiveData updates drive the screen. The lotto
 * observer renders the winning and user numbers and the match message, while the claimedReward
 * observer chooses a cash, ticket or empty outcome. Cash is collected through the claim button,
 * tickets through RewardedVideoButtonsView, which calls back into claimed. Each outcome ends in a
 * delayed dismiss that fades the overlay out and then removes the fragment.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.LottoClaimedReward
import com.galvibex.android.app.model.LottoNumbers
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.ads.ConfettiEffects
import com.galvibex.android.app.animation.TicketAnimator
import app.databinding.ClaimLottoFragmentBinding
import app.util.AppUtils
import app.viewmodel.LottoViewModel

class ClaimLottoFragment : Fragment(), RewardedVideoButtonsView.Callback {

    private lateinit var viewModel: LottoViewModel
    /**
     * Passed to claimLotto in onCreateView; nothing in this class assigns it, so it keeps its
     * initial value of -1 here.
     */
    private var selectedIndex = -1

    /**
     * Called back by RewardedVideoButtonsView after setData registers this fragment; multiplier is
     * not read, only doubled picks between doubling first and animating the plain amount.
     */
    override fun claimed(multiplier: Float, doubled: Boolean) {
        if (doubled) {
            doubleReward()
        } else {
            animateTicketsToBalance()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(LottoViewModel::class.java)
        val binding = ClaimLottoFragmentBinding.inflate(inflater, container, false)
        // When the fragment is not attached, the bare layout is returned without observers and
        // without starting a claim.
        if (context == null) {
            return binding.root
        }
        binding.fragment = this
        binding.viewModel = viewModel
        bindListeners(binding)
        observeViewModel(binding)
        // Runs after the observers are registered, so the updates the claim produces reach the UI.
        viewModel.claimLotto(selectedIndex)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The label shows the count before doubling, then the count is doubled in place on the
     * LiveData value, which does not notify observers. Example: ticketsCount 5 shows "2x5", and
     * the animation and balance both receive 10.
     */
    private fun doubleReward() {
        if (viewModel.claimedReward.value != null && view?.findViewById<TextView>(R.id.ticketsReward) != null) {
            view!!.findViewById<TextView>(R.id.ticketsReward).text =
                "2x" + viewModel.claimedReward.value!!.ticketsCount
            viewModel.claimedReward.value!!.ticketsCount *= 2
            animateTicketsToBalance()
        }
    }

    /**
     * The start point is the ticket image's window position, moved right by half its width and up
     * by half the screen height; the target is the balance bar's ticket icon, moved up by 0.55 of
     * the screen height. Example: with a 2000 px screen, a ticket at y 1400 starts at y 400. The
     * balance is raised at once and the fragment closes after 4 seconds.
     */
    private fun animateTicketsToBalance() {
        if (view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView) != null && viewModel.claimedReward.value != null) {
            val ticketsLocation = IntArray(2)
            view!!.findViewById<ImageView>(R.id.ticketImage).getLocationInWindow(ticketsLocation)
            ticketsLocation[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
            ticketsLocation[0] += view!!.findViewById<ImageView>(R.id.ticketImage).width / 2
            val targetLocation = view!!.findViewById<UserBalanceActionBar>(R.id.userBalanceView).getTicketsImageLocation()
            targetLocation[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

            TicketAnimator.animateTickets(
                context,
                viewModel.claimedReward.value!!.ticketsCount,
                ticketsLocation,
                targetLocation,
                view!!.findViewById<LottieAnimationView>(R.id.lottieView)
            )
            view!!.findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseTicket(viewModel.claimedReward.value!!.ticketsCount)
            Handler().postDelayed({ dismiss() }, 4000)
        }
    }

    /**
     * Sorts the chosen list in place and reads indices 0 to 4, so it needs at least five winning
     * numbers or indexing throws.
     */
    private fun showResult(
        binding: ClaimLottoFragmentBinding,
        userNumbers: LottoNumbers,
        chosenNumbers: ArrayList<Int>,
        chosenBonusNumber: Int
    ) {
        chosenNumbers.sort()
        binding.lottoNumber2.setWinningNumber(chosenNumbers[0], true)
        binding.lottoNumber3.setWinningNumber(chosenNumbers[1], true)
        binding.lottoNumber4.setWinningNumber(chosenNumbers[2], true)
        binding.lottoNumber5.setWinningNumber(chosenNumbers[3], true)
        binding.lottoNumber6.setWinningNumber(chosenNumbers[4], true)
        binding.lottoNumber1.setWinningLuckyNumber(chosenBonusNumber, true)

        // Counts user numbers found in viewModel.chosenNumbers, the same list the observer passes
        // in. The bonus number is not counted; it only adds "+" when two or more numbers hit.
        // Example: three hits plus a matching bonus give "3+", while one hit uses the single-match
        // text with no plus.
        var hitCounter = 0
        for (number in userNumbers.numbers) {
            if (viewModel.chosenNumbers.contains(number)) {
                hitCounter++
            }
        }

        binding.messageText.text = if (hitCounter > 0) {
            if (hitCounter > 1) {
                getString(
                    R.string.text_you_ve_got_x_matching_numbers,
                    hitCounter.toString() + if (chosenBonusNumber == userNumbers.bonusNumber) "+" else ""
                )
            } else {
                getString(R.string.text_you_ve_got_one_matching_number)
            }
        } else {
            getString(R.string.text_close_on_try_your_luck_again)
        }
    }

    /**
     * Same geometry as animateTicketsToBalance, based on the cash image and the balance bar's cash
     * icon; the balance gains the cents at once and the fragment closes after 3 seconds.
     */
    private fun animateCashToBalance(moneyUsdCents: Int) {
        if (view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView) != null) {
            val ticketsLocation = IntArray(2)
            view!!.findViewById<ImageView>(R.id.cashImage).getLocationInWindow(ticketsLocation)
            ticketsLocation[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
            ticketsLocation[0] += view!!.findViewById<ImageView>(R.id.cashImage).width / 2
            val targetLocation = view!!.findViewById<UserBalanceActionBar>(R.id.userBalanceView).getCashImageLocation()
            targetLocation[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

            TicketAnimator.animateCash(
                context,
                moneyUsdCents,
                ticketsLocation,
                targetLocation,
                view!!.findViewById<LottieAnimationView>(R.id.lottieView)
            )
            view!!.findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseUsdCents(moneyUsdCents)
            Handler().postDelayed({ dismiss() }, 3000)
        }
    }

    private fun observeViewModel(binding: ClaimLottoFragmentBinding) {
        // While loading, the spinner covers the screen and bottomLayout stays INVISIBLE so it
        // keeps its space; a null value would throw at the non-null assertion.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer<Boolean> { loading ->
            if (loading!!) {
                binding.loadingView.visibility = View.VISIBLE
                binding.bottomLayout.visibility = View.INVISIBLE
            } else {
                binding.loadingView.visibility = View.GONE
                binding.bottomLayout.visibility = View.VISIBLE
            }
        })
        // Any emission closes the fragment whatever its value; an IllegalStateException from
        // dismiss is dropped.
        viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> {
            try {
                dismiss()
            } catch (e: IllegalStateException) {

            }
        })
        // Cash wins over tickets: usdCents above zero shows the claim button and numbers,
        // otherwise a positive ticket count shows the rewarded-video buttons, and an empty reward
        // just closes after 3 seconds. The click listener captures this emission's cents, so a
        // later emission replaces it.
        viewModel.claimedReward.observe(viewLifecycleOwner, Observer<LottoClaimedReward> { ticketReward ->
            if (ticketReward.usdCents > 0) {
                binding.claimButton.visibility = View.VISIBLE
                binding.rewardedVideoButtons.visibility = View.GONE
                binding.numbersLayout.visibility = View.VISIBLE
                binding.footerLayout.visibility = View.GONE
                binding.titleText.text = AppUtils.formatCurrency(ticketReward.usdCents)
                binding.claimButton.setOnClickListener { animateCashToBalance(ticketReward.usdCents) }
            } else if (ticketReward.ticketsCount > 0) {
                binding.claimButton.visibility = View.GONE
                binding.rewardedVideoButtons.visibility = View.VISIBLE
                binding.numbersLayout.visibility = View.GONE
                binding.footerLayout.visibility = View.VISIBLE
                // Buttons are enabled again before new data is set.
                view!!.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).disabledButtons(false)
                binding.subtitleText.text = ticketReward.ticketsCount.toString()
                // Registers this fragment as the callback, which is how claimed later runs.
                view!!.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView)
                    .setData(this, ticketReward.ticketsCount, AdSaveActionRpcRequest.LOTTO_CLAIM, false, null)
            } else {
                Handler().postDelayed({ dismiss() }, 3000)
            }
        })
        // Sorts the user's numbers in place and reads indices 0 to 4, so userNumbers must be
        // non-null with five entries. Each cell is highlighted when its number is among the
        // winning numbers; the bonus cell only compares against the winning bonus.
        viewModel.lotto.observe(viewLifecycleOwner, Observer<Lotto> { lotto ->
            val userNumbers = lotto.userNumbers
            userNumbers!!.numbers.sort()

            binding.lottoNumber8.setChosenNumber(userNumbers.numbers[0], viewModel.chosenNumbers.contains(userNumbers.numbers[0]))
            binding.lottoNumber9.setChosenNumber(userNumbers.numbers[1], viewModel.chosenNumbers.contains(userNumbers.numbers[1]))
            binding.lottoNumber10.setChosenNumber(userNumbers.numbers[2], viewModel.chosenNumbers.contains(userNumbers.numbers[2]))
            binding.lottoNumber11.setChosenNumber(userNumbers.numbers[3], viewModel.chosenNumbers.contains(userNumbers.numbers[3]))
            binding.lottoNumber12.setChosenNumber(userNumbers.numbers[4], viewModel.chosenNumbers.contains(userNumbers.numbers[4]))
            binding.lottoNumber7.setChosenLuckyNumber(userNumbers.bonusNumber, viewModel.chosenBonusNumber == userNumbers.bonusNumber)

            showResult(binding, userNumbers, viewModel.chosenNumbers, viewModel.chosenBonusNumber)

            // Confetti plays on every lotto result, whatever the hit count, but only while
            // attached.
            if (context != null) {
                ConfettiEffects.showGoldConfetti(requireContext(), binding.viewKonfetti)
            }
        })
    }

    /**
     * Returns early when detached or when the layout lacks darkLayout, so repeated calls after
     * removal do nothing.
     */
    private fun dismiss() {
        if (activity == null || view?.findViewById<View>(R.id.darkLayout) == null) {
            return
        }
        val slideUp = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out)
        // fillAfter keeps the faded views invisible until removal, instead of snapping back.
        slideUp.fillAfter = true
        slideUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                if (activity != null) {
                    // Removal waits for the fade to end; commitAllowingStateLoss lets it go
                    // through even after the activity state was saved.
                    activity!!.supportFragmentManager.beginTransaction().remove(this@ClaimLottoFragment).commitAllowingStateLoss()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        view!!.findViewById<View>(R.id.darkLayout).startAnimation(slideUp)
        // The same Animation instance drives both the dark layer and the balance bar, so they fade
        // in step.
        view!!.findViewById<UserBalanceActionBar>(R.id.userBalanceView).startAnimation(slideUp)

        val zoomOut = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_out)
        // The 300 ms zoom hides the dialog content first, while the fade is still running.
        zoomOut.duration = 300
        zoomOut.interpolator = AccelerateDecelerateInterpolator()
        zoomOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                view!!.findViewById<FrameLayout>(R.id.dialogContent).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
        })
        view!!.findViewById<FrameLayout>(R.id.dialogContent).startAnimation(zoomOut)
    }

    /**
     * Called once from onCreateView before the observers are registered.
     */
    fun bindListeners(binding: ClaimLottoFragmentBinding) {
        // Swallows clicks on the loading view
        binding.loadingView.setOnClickListener { }
        // Adds the pressed visual effect; the click action itself is set in the claimedReward
        // observer.
        binding.claimButton.setOnTouchListener(PressEffectListener(binding.claimButton, PressEffectListener.Type.BUTTON_SOLID))
    }

    companion object
}

/*
 * Shows a full-screen raffle result dialog for a raffle (and optional reward) that the host sets
 * before the view is created. onCreateView binds a fragment-scoped RaffleViewModel, registers
 * observers, calls claimRaffle and plays the reveal animation. The resultLiveData state drives the
 * screen: LOADING spins random numbers, LOSER and WINNER recolour and mark the stamps after 500
 * ms, and LOSER_2 and WINNER_2 swap the number lists for a reward box, rewarded video buttons or a
 * contact layout. RewardBoxView and RewardedVideoButtonsView call back into claimed and the
 * start*Animation methods, which fly tickets or cash to the balance bar and then call dismiss.
 * dismiss fades the dialog out, removes the fragment and notifies dismissListener.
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
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.RaffleStampAdapter
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.model.RaffleReward
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.ads.ItemAnimator
import com.galvibex.android.app.animation.TicketAnimator
import app.databinding.ClaimRaffleFragmentBinding
import app.util.AppUtils
import app.util.AvatarImages
import app.viewmodel.RaffleViewModel
import app.viewmodel.RaffleViewModel.RaffleState
import java.util.Random

class ClaimRaffleViewModel : Fragment(), RewardBoxView.Callback, RewardedVideoButtonsView.Callback {

    /**
     * Must be assigned before the fragment's view is created; if it isn't, onCreateView removes
     * the fragment without binding anything.
     */
    lateinit var raffle: Raffle
    lateinit var adapter: RaffleStampAdapter
    private lateinit var viewModel: RaffleViewModel
    lateinit var binding: ClaimRaffleFragmentBinding
    /**
     * Starts as true, so the rewarded video buttons stay disabled until the LOSER_2 state posts
     * false; observeViewModel forwards each value to the buttons view.
     */
    private val buttonsDisabledData = MutableLiveData(true)
    /**
     * Optional; onCreateView gives the view model an empty RaffleReward when this is null.
     */
    var reward: RaffleReward? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model is scoped to this fragment, so it lives only as long as the fragment
        // does.
        viewModel = ViewModelProviders.of(this).get(RaffleViewModel::class.java)

        binding = ClaimRaffleFragmentBinding.inflate(inflater, container, false)

        // With no context the inflated layout is returned unbound: no observers, no claim and no
        // animations.
        context ?: return binding.root
        if (!this::raffle.isInitialized) {
            // The fragment's view is still null inside onCreateView, so dismiss skips its
            // animations and only notifies the listener; the next line does the actual removal.
            dismiss()
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return binding.root
        }

        // Observers, data binding variables and the view model's raffle and reward are all set up
        // before claimRaffle runs, so the states it produces find everything in place.
        observeViewModel(binding)
        binding.viewModel = this
        binding.raffleModel = viewModel
        viewModel.raffle = raffle
        viewModel.reward = reward ?: RaffleReward()

        setupViews()
        viewModel.claimRaffle()
        startRevealAnimation()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun fadeIn(view: View) {
        // The view is made visible first, because a view that FadeOutListener has set to GONE
        // would not show the animation.
        view.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_in)
        animation.fillAfter = true
        animation.setAnimationListener(FadeInListener())
        view.startAnimation(animation)
    }

    fun claimRewardTickets() {
        (view?.findViewById<View>(R.id.rewardBox) as RewardBoxView).claimTickets()
    }

    private fun fadeOut(view: View) {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out)
        animation.fillAfter = true
        animation.setAnimationListener(FadeOutListener(view))
        view.startAnimation(animation)
    }

    /**
     * The digit count sets the range. With stampDigitCount 3, max becomes 1000, nextInt gives
     * 0..999, and padNumber shows a value such as 42 as three digits. After a first delay of 10
     * ms, the runnable reposts itself every 50 ms while the state is LOADING. On any other state
     * it stops and shows the winner's stamp, or "-" when there is no winner data.
     */
    private fun rollWinningNumber(view: TextView) {
        var max = 1
        for (i in 1..raffle.stampDigitCount) {
            max *= 10
        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                val raffleState = viewModel.resultLiveData.value
                if (raffleState == RaffleState.LOADING) {
                    val rand = Random().nextInt(max)
                    view.text = AppUtils.padNumber(rand, raffle.stampDigitCount)
                    Handler().postDelayed(this, 50)
                } else {
                    view.text = raffle.winnerData?.let { AppUtils.padNumber(it.stamp, raffle.stampDigitCount) } ?: "-"
                }
            }
        }, 10)
    }

    private fun setupViews() {
        // swallows clicks so they don't reach the views below
        binding.rootFrame.setOnClickListener(this::onNoOpClick)

        // The adapter gets the user's stamps and the digit count so every stamp is padded to the
        // same width as the winning number.
        adapter = RaffleStampAdapter(requireContext(), raffle.userStamps, raffle.stampDigitCount)
        binding.yourNumbersList.adapter = adapter
        binding.yourNumbersList.setHasFixedSize(true)
        // The column count is capped by the number of stamps: if calculateSpanCount allows 4
        // columns but the user holds 2 stamps, the grid has 2 columns.
        binding.yourNumbersList.layoutManager = GridLayoutManager(context, Math.min(AppUtils.calculateSpanCount(context, 72f, -88f), raffle.userStamps.size))
        binding.yourNumbersList.itemAnimator = ItemAnimator()
        // Keeps the list's parent from taking over scroll gestures that start inside the list.
        binding.yourNumbersList.addOnScrollListener(ScrollInterceptListener())
        binding.contactUsBtn.setOnTouchListener(PressEffectListener(binding.contactUsBtn, PressEffectListener.Type.BUTTON))
        binding.contactUsBtn.setOnClickListener(this::onShareWinnerClick)
        binding.claimCashBtn.setOnTouchListener(PressEffectListener(binding.claimCashBtn, PressEffectListener.Type.BUTTON))
        binding.claimCashBtn.setOnClickListener(this::onClaimCashClick)
        AvatarImages.loadImageNoPlaceholder(context, binding.raffleImage, raffle.imageUrl)
        // Shows the known winner, or "-", before the LOADING roll starts.
        binding.winningNumber.text = raffle.winnerData?.let { AppUtils.padNumber(it.stamp, raffle.stampDigitCount) } ?: "-"
        // For instant money raffles, the reward amounts are subtracted from the displayed balance
        // here. The increaseTicket and increaseUsdCents calls made while the rewards fly in then
        // raise the balance again on screen.
        if (raffle.isInstantMoneyType()) {
            binding.userBalanceView.editTickets(viewModel.reward.ticketsCount * -1)
            binding.userBalanceView.editUsdCents(viewModel.reward.usdCents * -1)
        }
    }

    private fun onNoOpClick(view: View) = Unit

    /**
     * Opens a support email whose subject is the winner text followed by the logged-in user's
     * nickname.
     */
    private fun onShareWinnerClick(view: View) {
        AppUtils.sendSupportEmail(
                context,
                null,
                AppUtils.getAppString(R.string.text_raffle_winner) + " " + Profile.getLoggedInUser().nickName,
                null
        )
    }

    /**
     * Disabling the button stops a second tap from starting another cash animation, and the dialog
     * closes 3000 ms later.
     */
    private fun onClaimCashClick(view: View) {
        binding.rewardBox.startCashAnimation()
        binding.claimCashBtn.isEnabled = false
        Handler().postDelayed({ dismiss() }, 3000)
    }

    /**
     * Animates only when the activity and the dialog views still exist. The dark layer and the
     * balance bar share one fade-out animation, and the fragment is removed when it ends. At the
     * same time the dialog content zooms out over 300 ms and is then set to GONE.
     */
    private fun dismiss() {
        if (activity != null && view?.findViewById<View>(R.id.darkLayout) != null) {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out)
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    if (activity != null) {
                        // commitAllowingStateLoss allows the removal to be committed even if the
                        // activity has already saved its state.
                        activity!!.supportFragmentManager.beginTransaction().remove(this@ClaimRaffleViewModel).commitAllowingStateLoss()
                    }
                }
            })

            requireView().findViewById<View>(R.id.darkLayout).startAnimation(animation)
            requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).startAnimation(animation)

            val animation2 = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_out)
            animation2.duration = 300
            animation2.interpolator = AccelerateDecelerateInterpolator()
            animation2.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    view?.findViewById<FrameLayout>(R.id.dialogContent)!!.visibility = View.GONE
                }
            })
            requireView().findViewById<FrameLayout>(R.id.dialogContent).startAnimation(animation2)
        }

        // The listener is notified right away, before the fade-out finishes, and also when the
        // animation branch is skipped.
        dismissListener?.onDismissed()
    }

    /**
     * Lets outside code close the dialog with the same animated path.
     */
    fun close() {
        dismiss()
    }

    interface DismissListener {
        fun onDismissed()
    }

    /**
     * Set by the host; notified from every dismiss call.
     */
    var dismissListener: DismissListener? = null

    /**
     * The dark layer and the balance bar fade in at once. The dialog content then grows from zero
     * to full size around its centre over 500 ms, starting 1000 ms in. The overshoot interpolator
     * makes it grow slightly past full size before settling.
     */
    private fun startRevealAnimation() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_in)
        animation.fillAfter = true
        binding.darkLayout.visibility = View.VISIBLE
        binding.userBalanceView.visibility = View.VISIBLE
        binding.userBalanceView.startAnimation(animation)
        binding.darkLayout.startAnimation(animation)

        // Pivot values of 0.5 relative to self make the scale grow out of the view's centre.
        val animation2 = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation2.interpolator = OvershootInterpolator()
        animation2.fillAfter = true
        animation2.duration = 500
        animation2.startOffset = 1000
        binding.dialogContent.visibility = View.VISIBLE
        binding.dialogContent.startAnimation(animation2)
    }

    private fun observeViewModel(binding: ClaimRaffleFragmentBinding) {
        // Every state change first refreshes the title with the raffle name and then updates the
        // views for that state.
        viewModel.resultLiveData.observe(viewLifecycleOwner, Observer<RaffleState> { raffleState ->
            binding.titleView.setTitle(raffle.name)
            when (raffleState) {
                RaffleState.LOADING -> {
                    binding.subtitleText.text = getString(R.string.text_and_the_lucky_name_is)
                    binding.winningNumberLayout.visibility = View.VISIBLE
                    binding.winningNumberTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.nickel))
                    binding.winningNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.nickel))
                    // Starts the polling loop that keeps rolling numbers until the state leaves
                    // LOADING.
                    rollWinningNumber(binding.winningNumber)
                    binding.yourNumbersLayout.visibility = View.VISIBLE
                    adapter.showNormal()
                }
                RaffleState.LOSER -> {
                    binding.winningNumberTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.gamee_neon))
                    binding.winningNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.gamee_neon))
                    binding.winningNumberLayout.visibility = View.VISIBLE
                    binding.yourNumbersLayout.visibility = View.VISIBLE
                    // The 500 ms delay lets the final winning number show before the verdict
                    // appears; the context check skips the update if the fragment has been
                    // detached in the meantime.
                    Handler().postDelayed({
                        context?.let {
                            binding.subtitleText.text = requireContext().getString(R.string.text_you_were_close)
                            adapter.dimAll()
                        }
                    }, 500)
                }
                RaffleState.WINNER -> {
                    binding.winningNumberLayout.visibility = View.VISIBLE
                    binding.winningNumberTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.gamee_neon))
                    binding.winningNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.gamee_neon))
                    binding.yourNumbersLayout.visibility = View.VISIBLE
                    Handler().postDelayed({
                        context?.let {
                            binding.subtitleText.text = requireContext().getString(R.string.text_congrats_you_won)
                            // Depends on winnerData being present when the state is WINNER.
                            adapter.highlightNumber(raffle.winnerData!!.stamp)
                            AppUtils.showConfetti(binding.viewKonfetti, context)
                        }
                    }, 500)
                }
                RaffleState.LOSER_2 -> {
                    // animate out
                    fadeOut(binding.winningNumberLayout)
                    fadeOut(binding.yourNumbersLayout)

                    // animate in
                    fadeIn(binding.rewardBox)


                    binding.subtitleText.text = getString(R.string.text_here_is_an_extra_reward)
                    // postValue enables the rewarded video buttons through the observer registered
                    // below.
                    buttonsDisabledData.postValue(false)
                    fadeIn(binding.rewardedVideoButtonsView)
                    // This fragment is passed as the buttons' callback, so their result comes back
                    // through claimed.
                    binding.rewardedVideoButtonsView.setData(
                            this,
                            viewModel.reward.ticketsCount,
                            AdSaveActionRpcRequest.AD_PLACE_RAFFLE_CLAIM,
                            false,
                            null
                    )
                    // The reward box shows the reward's tickets and cents, and this fragment
                    // receives its animation callbacks.
                    binding.rewardBox.setData(this, viewModel.reward.ticketsCount, viewModel.reward.usdCents, false, 0.0, 0.0, false)
                    // The reward box starts 1000 ms later, after the fade-ins above have had time
                    // to play; it is skipped if the context is gone.
                    Handler().postDelayed({
                        context?.let {
                            binding.rewardBox.start()
                        }
                    }, 1000)
                }
                RaffleState.WINNER_2 -> {
                    // animate out
                    fadeOut(binding.winningNumberLayout)
                    fadeOut(binding.yourNumbersLayout)

                    // animate in
                    binding.subtitleText.text = getString(R.string.text_congrats_you_won_claim_your_reward)
                    // A money prize shows a cash reward box and a claim button; any other prize
                    // shows the contact layout.
                    if (raffle.isMoneyPrize) {
                        fadeIn(binding.rewardBox)
                        fadeIn(binding.claimCashBtn)
                        // Assumes moneyUsdCents is set for every money prize.
                        binding.rewardBox.setData(this, 0, raffle.moneyUsdCents!!, false, 0.0, 0.0, false)
                    } else {
                        fadeIn(binding.contactUsLayout)
                    }
                }
            }

        })

        // Re-applies the disabled flag to the buttons each time it changes; it is bound to the
        // view lifecycle, like the state observer.
        buttonsDisabledData.observe(viewLifecycleOwner, Observer { disabled ->
            binding.rewardedVideoButtonsView.disabledButtons(disabled)
        })
    }

    override fun rewardAnimationEnd() {

    }

    /**
     * Asks the view model to apply the reward, then has the reward box show the tickets doubled.
     */
    fun doubleRewardTickets() {
        viewModel.applyReward()
        view?.findViewById<RewardBoxView>(R.id.rewardBox)?.doubleTickets(2f)
    }

    /**
     * A doubled claim goes through the view model and the doubling animation; a plain claim only
     * tells the reward box to claim its tickets.
     */
    override fun claimed(multiplier: Float, doubled: Boolean) {
        if (doubled) {
            doubleRewardTickets()
        } else {
            claimRewardTickets()
        }
    }

    /**
     * Flies the reward tickets from the reward box to the balance bar's ticket icon and then
     * closes the dialog after 3000 ms.
     */
    override fun startTicketsAnimation(startPosition: IntArray) {
        // null if getting dismissed
        if (view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView) == null) {
            return
        }

        val target = requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).getTicketsImageLocation()
        // The target's y coordinate is moved up by 55 percent of the screen height. On a 2000 px
        // tall screen, 1100 px is subtracted.
        target[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

        TicketAnimator.animateTickets(
                context,
                viewModel.reward.ticketsCount,
                startPosition,
                target,
                requireView().findViewById<LottieAnimationView>(R.id.lottieView)
        )

        // The balance bar is only increased for a positive ticket count; a zero reward still plays
        // the animation call.
        if (viewModel.reward.ticketsCount > 0) {
            requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseTicket(viewModel.reward.ticketsCount)
        }

        Handler().postDelayed({ dismiss() }, 3000)

    }

    /**
     * Works like startTicketsAnimation but targets the cash icon, and it does not schedule a
     * dismiss itself.
     */
    override fun startCashAnimation(startPosition: IntArray) {
        // null if getting dismissed
        if (view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView) == null) {
            return
        }

        val target = requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).getCashImageLocation()
        target[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

        // A money prize pays its own cents; otherwise the cents come from the raffle reward.
        val cash = if (raffle.isMoneyPrize)
            raffle.moneyUsdCents!!
        else
            viewModel.reward.usdCents


        TicketAnimator.animateCash(
                context,
                cash,
                startPosition,
                target,
                requireView().findViewById<LottieAnimationView>(R.id.lottieView)
        )

        if (cash > 0) {
            requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseUsdCents(cash)
        }

    }

    /**
     * An empty listener; fade-ins need no follow-up.
     */
    class FadeInListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}

    }

    /**
     * Sets the view to GONE when the fade ends. fillAfter only keeps the view looking faded, while
     * GONE also takes it out of the layout.
     */
    class FadeOutListener(private val view: View?) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view?.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Each scroll event asks the parent not to intercept touches, so the stamp list keeps the
     * gesture instead of the surrounding layout taking it.
     */
    class ScrollInterceptListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        }
    }
}

/*
 * Plays a contest draw: a slot-style list of entries scrolls, the user taps to reveal the winners,
 * and the outcome decides whether they claim cash, get a spin of a lucky wheel, or just close.
 * Callers must pass prizes, the user's reward and the contest through setData before the view is
 * created, or the fragment removes itself. onCreateView wires the LuckyWheelViewModel, observes
 * its balance and wheel-item LiveData, and calls setupWheel, which first runs setupViews to build
 * both adapters and queue timed steps on Handlers. Later steps come from delayed posts, click
 * listeners and animation callbacks. Several paths end in dismiss, which fades the views, removes
 * the fragment and resumes the PopupManager.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.lottie.LottieCompositionFactory
import com.galvibex.android.app.R
import app.ads.PopupManager
import com.galvibex.android.app.adapter.ContestWinnersAdapter
import app.adapter.SlotMachineAdapter
import com.galvibex.android.app.animation.TicketAnimator
import app.databinding.AbstractWheelBinding
import com.galvibex.android.app.helper.SpeedStaggeredGridLayoutManager
import com.galvibex.android.app.model.ContestAndWinners
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.model.TicketAndMoneyPrize
import com.galvibex.android.app.ui.activity.VouchersActivity
import app.util.AppUtils
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.viewmodel.LuckyWheelViewModel
import kotlinx.android.synthetic.main.fragment_wheel.*

class WinnersDrawFragment : Fragment() {
    // Both values are handed to the lucky wheel in setupWheel through setRound and setTimePerRound
    // before any spin.
    private val rounds = 7
    private val timePerRound = 500
    private lateinit var viewModel: LuckyWheelViewModel
    // prizes, myPrize and contest arrive only through setData. onCreateView, setupViews and the
    // cash observer test the lateinit ones with isInitialized and dismiss when they are missing.
    private lateinit var prizes: ArrayList<TicketAndMoneyPrize.Prize>
    // A null myPrize counts as not having taken part: the result text asks for more tickets, and
    // the confirm button just dismisses.
    private var myPrize: Reward? = null
    private lateinit var contest: ContestAndWinners
    private var listener: PopupManager? = null
    private lateinit var adapter: SlotMachineAdapter
    private lateinit var flipedAdapter: ContestWinnersAdapter
    // Set when the reveal button is tapped, so the 4000 ms text update queued in setupViews does
    // not overwrite the result text.
    private var winnersRevealed = false

    // Zooms the reveal button in and arms it. A tap marks the winners revealed, hides the button,
    // swaps the slot list for the winners list and shows the matching result text.
    private fun showRevealButton() {
        zoomIn(revealTheWinnerBtn)
        revealTheWinnerBtn.setOnClickListener {
            AppUtils.playSound(context, R.raw.sound_draw_win)
            winnersRevealed = true
            zoomOut(revealTheWinnerBtn)
            revealWinners()
            showResultMessage()
        }
    }

    // Keeps the balance view in step with the view model while leaving out amounts not yet
    // animated in, so later increase calls end on the full total.
    private fun observeViewModel(binding: AbstractWheelBinding) {
        viewModel.luckyItems.observe(viewLifecycleOwner) { luckyItems ->
            if (luckyItems.isNotEmpty()) {
                binding.luckyWheel.setData(luckyItems, false)
            }
        }
        viewModel.ticketsBalance.observe(viewLifecycleOwner) { tickets ->
            binding.userBalanceView.setTickets(tickets)
            // The ticket part of myPrize is taken off the freshly set count, so the display leaves
            // out that prize until something increases it again.
            if (myPrize != null) {
                binding.userBalanceView.setTickets(binding.userBalanceView.ticketsCount - myPrize!!.tickets)
            }
        }
        // Cash is reduced by myPrize and, for a contest winner, by computeWinningCents. For
        // example, 1500 cents with myPrize null and a 10 USD primary win shows 500, and the
        // confirm tap adds the 1000 back.
        viewModel.cashBalance.observe(viewLifecycleOwner) { integer ->
            // do not show anything if contest winners haven't been fetched
            if (!this@WinnersDrawFragment::contest.isInitialized) {
                // The observer can fire before setData supplied a contest. isUserWinner would need
                // it, so the fragment leaves instead.
                dismiss()
                return@observe
            }

            // update balance
            binding.userBalanceView.setUsdCents(integer)
            if (this@WinnersDrawFragment.myPrize != null) {
                binding.userBalanceView.setUsdCents(binding.userBalanceView.cashCount - this@WinnersDrawFragment.myPrize!!.usdCents)
            }
            if (isUserWinner())
                binding.userBalanceView.setUsdCents(binding.userBalanceView.cashCount - computeWinningCents())
        }
    }

    // True when the logged-in user's id matches the first entry of winners or any entry of
    // secondaryWinners; the profile is read again on each comparison.
    private fun isUserWinner(): Boolean {
        return if (contest.winners[0].user.id == Profile.getLoggedInUser().id) {
            true
        } else {
            for (winner in contest.secondaryWinners) {
                if (winner.user.id == Profile.getLoggedInUser().id) {
                    return true
                }
            }
            false
        }
    }

    // Returns early when the fragment is detached or its view is gone. Otherwise one shared
    // fade-out runs on the dark layout and the visible prize panel, and its end removes this
    // fragment. resumePopups is called at once, not after the fade.
    private fun dismiss() {
        if (activity == null || darkLayout == null) {
            return
        }
        val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out)
        fadeOut.fillAfter = true
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // intentionally blank
            }

            override fun onAnimationEnd(animation: Animation) {
                // remove fragment
                if (activity != null) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    activity!!.supportFragmentManager.beginTransaction().remove(this@WinnersDrawFragment)
                            .commitAllowingStateLoss()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
                // intentionally blank
            }
        })
        darkLayout.startAnimation(fadeOut)

        // A visible secondaryPrize means it and the spin button fade out; otherwise primaryPrize
        // does.
        if (secondaryPrize.visibility == View.VISIBLE) {
            secondaryPrize.startAnimation(fadeOut)
            spin.startAnimation(fadeOut)
        } else {
            primaryPrize.startAnimation(fadeOut)
        }

        listener?.resumePopups()
    }

    // A primary winner gets contest.contest.prizeUsd converted to cents (prizeUsd 25 gives 2500).
    // A secondary winner gets that entry's usdCents unchanged, and anyone else gets 0.
    private fun computeWinningCents(): Int {
        if (contest.winners[0].user.id == Profile.getLoggedInUser().id) {
            return contest.contest.prizeUsd * 100
        } else
            for (winner in contest.secondaryWinners) {
                if (winner.user.id == Profile.getLoggedInUser().id) {
                    return winner.usdCents
                }
            }
        return 0
    }

    // Builds the slot list and the winners list from the same contest, queues the intro timeline
    // and wires the confirm button.
    private fun setupViews(binding: AbstractWheelBinding) {
        if (!this@WinnersDrawFragment::contest.isInitialized) {
            dismiss()
            return
        }
        adapter = SlotMachineAdapter(context!!, contest)
        flipedAdapter = ContestWinnersAdapter(context!!, contest)

        // The slot adapter starts at position 31. scrollPrizeList later scrolls by (position − 3)
        // × 168 dp, which here is 28 × 168 = 4704 dp.
        adapter.setPosition(31)

        val layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        binding.listView.layoutManager = layoutManager
        binding.listView.setHasFixedSize(true)
        binding.listView.adapter = adapter

        val myGrid = SpeedStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        binding.historyList.layoutManager = myGrid
        binding.historyList.adapter = flipedAdapter

        // Delays are counted from now: 100 ms ticket flight, 200 ms reveal button, 2500 ms prize
        // scroll, 4000 ms intro texts. Each runnable checks isAdded, because the fragment may be
        // removed before it runs.
        Handler().postDelayed({
            if (isAdded)
                animateFlyingItems(binding.userBalanceView.getTicketImage(), binding.screenCenter, true, false, 10)
        }, 100)
        Handler().postDelayed({
            if (isAdded)
                scrollPrizeList()
        }, 2500)
        Handler().postDelayed({
            if (isAdded && !winnersRevealed)
                showTexts(getString(R.string.text_winner_drawn), getString(R.string.text_more_tickets_you_have_higher_chance_to_win))
        }, 4000)
        Handler().postDelayed({
            if (isAdded)
                showRevealButton()
        }, 200)

        binding.confirmBtn.setOnTouchListener(PressEffectListener(binding.confirmBtn, PressEffectListener.Type.BUTTON))
        // Confirm branches on the outcome. A winner collects cash and the fragment closes 3 s
        // later. A participant without a win is offered the wheel. Anyone else closes at once.
        binding.confirmBtn.setOnClickListener {
            when {
                isUserWinner() -> {
                    // Cash flies from the winners adapter image to the balance, and
                    // increaseUsdCents adds back the amount the cash observer subtracted.
                    animateFlyingItems(flipedAdapter.cashImage, userBalanceView.getCashImage(), false, true, 25)
                    userBalanceView.increaseUsdCents(computeWinningCents())
                    Handler().postDelayed({
                        dismiss()
                    }, 3000)
                }
                myPrize != null -> {
                    // not a winner, perform alternate animation

                    // animate out things
                    val out = AnimationUtils.loadAnimation(context, R.anim.anim_fab_scale_down)
                    // fillAfter keeps infoLayout and the background scaled down after the
                    // animation, since their visibility is never changed here.
                    out.fillAfter = true
                    binding.infoLayout.startAnimation(out)
                    animateBackground.clearAnimation()
                    animateBackground.startAnimation(out)

                    // animate in things
                    val `in` = AnimationUtils.loadAnimation(context, R.anim.anim_fab_scale_up)
                    `in`.fillAfter = true
                    // Start offsets stagger the entrance: the bottom panel starts after 500 ms,
                    // and the spin button after 1000 ms over 600 ms.
                    `in`.startOffset = 500
                    binding.bottomPanel.startAnimation(`in`)
                    binding.bottomPanel.visibility = View.VISIBLE

                    val inOne = AnimationUtils.loadAnimation(context, R.anim.anim_fab_scale_up)
                    inOne.fillAfter = true
                    inOne.startOffset = 1000
                    inOne.duration = 600
                    binding.spin.startAnimation(inOne)
                    binding.spin.visibility = View.VISIBLE
                }
                else -> {
                    // no prize, dismiss
                    dismiss()
                }
            }
        }


        // Returning true consumes every touch, so the user cannot scroll the slot list by hand;
        // only the code's scroll calls move it.
        binding.listView.setOnTouchListener { _, _ ->
            true
        }

        // An empty click listener makes the divider clickable, so taps on it are consumed instead
        // of reaching the views beneath; mainLayout gets the same treatment in setupWheel.
        binding.topDivider.setOnClickListener { }

        // center the list on screen
        val screenMid: Int = AppUtils.getScreenWidth() / 2
        // Scrolls by 3 × 168 dp + 78 dp = 582 dp minus half the screen width, over 10 ms.
        binding.listView.smoothScrollBy(AppUtils.dpToPx(168) * 3 + AppUtils.dpToPx(78) - screenMid, 0, FastOutSlowInInterpolator(), 10)
        AppUtils.playSound(context, R.raw.sound_draw)
    }

    // Runs setupViews first, then configures the wheel. The spin button starts it toward
    // wheelTargetIndex, and the selection callback decides what follows.
    private fun setupWheel(binding: AbstractWheelBinding) {
        setupViews(binding)

        val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate)
        binding.iconView.startAnimation(rotateAnimation)

        AppUtils.applyGradientDelayed(binding.titleText, R.color.system_orange, R.color.gamee_gold, context, 115)

        binding.luckyWheel.setRound(rounds)
        binding.luckyWheel.setTimePerRound(timePerRound)

        binding.wheelFrame.setOnTouchListener(PressEffectListener(binding.wheelFrame, PressEffectListener.Type.BUTTON))
        binding.wheelFrame.setOnClickListener {
            dismiss()
            // dismiss only starts the fade, so requireContext is still available for opening the
            // vouchers screen.
            VouchersActivity.start(requireContext())
        }

        binding.spin.setOnTouchListener(PressEffectListener(binding.spin, PressEffectListener.Type.BUTTON))
        binding.spin.setOnClickListener {
            // Disabled so a second tap cannot start another spin; nothing in this class enables it
            // again.
            binding.spin.isEnabled = false
            val targetIndex = wheelTargetIndex

            binding.luckyWheel.startLuckyWheelWithTargetIndex(targetIndex)
        }

        binding.mainLayout.setOnClickListener { }

        binding.luckyWheel.setLuckyRoundItemSelectedListener(object : LuckyWheelView.LuckyRoundItemSelectedListener {
            override fun LuckyRoundItemSelected(index: Int) {
                // A prize flagged isGmee swaps the spin button for the voucher frame and leaves
                // the fragment open. Any other prize is awarded, and the fragment closes after 5
                // s.
                if (viewModel.currentPrize.isGmee) {
                    binding.spin.visibility = View.GONE
                    binding.wheelFrame.visibility = View.VISIBLE
                } else {
                    awardPrize(binding)
                    val handler = Handler()
                    handler.postDelayed({
                        dismiss()
                    }, 5000)
                }
            }
        })

        AppUtils.applyGradientDelayed(binding.resultText, R.color.system_orange, R.color.gamee_gold, context, 115)
    }

    // Chooses title, description and confirm label for three cases: winner, non-participant
    // (myPrize null), and participant without a win. The confirm button zooms in 2 s later if the
    // view still exists.
    private fun showResultMessage() {
        if (isUserWinner()) {
            showTexts(getString(R.string.text_you_won), getString(R.string.text_congratulations_now_claim_your_reward))
            confirmBtn.text = getString(R.string.text_claim_exclamation_mark)
        } else {
            if (myPrize == null) {
                // was not participating
                showTexts(getString(R.string.todays_winners), getString(R.string.text_collect_x_tickets_to_enter_next_draw, AppUtils.formatLargeNumber(contest.contest.minimumTicketsForParticipation)))
                confirmBtn.text = getString(R.string.text_close)
            } else {
                // contest was over, but you still have a chance
                showTexts(getString(R.string.todays_winners), getString(R.string.text_you_still_have_a_chance_try_your_luck_in_the_wheel_of_fortune))
                confirmBtn.text = getString(R.string.text_try_your_luck)
            }
        }
        Handler().postDelayed({
            if (confirmBtn != null) {
                zoomIn(confirmBtn)
            }
        }, 2000)
    }

    // Makes the view visible and scales it in over 250 ms; ClearAnimationListener detaches the
    // animation when it ends.
    fun zoomIn(view: View) {
        view.visibility = View.VISIBLE
        val zoomOut = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in)
        zoomOut.duration = 250
        zoomOut.fillAfter = true
        zoomOut.setAnimationListener(ClearAnimationListener(view))
        view.startAnimation(zoomOut)
    }

    // Like zoomIn but with the zoom-out animation. HideAnimationListener sets the view to GONE at
    // the end, which is how the reveal button disappears.
    fun zoomOut(view: View) {
        view.visibility = View.VISIBLE
        val zoomOut = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_out)
        zoomOut.duration = 250
        zoomOut.fillAfter = true
        zoomOut.setAnimationListener(HideAnimationListener(view))
        view.startAnimation(zoomOut)
    }

    // The text swap waits 200 ms into the change animation. textsLayout is null-checked because
    // the view may be destroyed by then.
    fun showTexts(titleText: String, descriptionText: String) {
        val changeNumberAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_change_number)
        textsLayout.startAnimation(changeNumberAnimation)
        Handler().postDelayed({
            if (textsLayout != null) {
                title.text = titleText
                description.text = descriptionText
            }
        }, 200)
    }

    // Booster prizes get no animation or balance change here. Otherwise a positive ticket count
    // wins, and cash is used only when tickets are zero or less.
    fun awardPrize(binding: AbstractWheelBinding) {
        if (!viewModel.currentPrize.isBooster) {
            val prize = viewModel.currentPrize.reward!!
            if (prize.getTickets() > 0) {
                animateFlyingItems(binding.luckyWheel.getPointerImage(), binding.userBalanceView.getTicketImage(), true, false, 25)

                binding.userBalanceView.increaseTicket(viewModel.currentPrize.reward!!.getTickets())
            } else {
                animateFlyingItems(binding.luckyWheel.getPointerImage(), binding.userBalanceView.getCashImage(), false, false, 25)
                binding.userBalanceView.increaseUsdCents(viewModel.currentPrize.reward!!.getUsdCents())
            }
        }
    }

    // Converts both views to window coordinates and shifts them. It passes the points and count to
    // TicketAnimator, then loads the returned JSON into lottieView.
    fun animateFlyingItems(startImage: ImageView,
                           endImage: ImageView, isTickets: Boolean, isPrimary: Boolean, count: Int) {
        if (context == null) {
            return
        }

        val leftBounds = IntArray(2)
        val rightBounds = IntArray(2)
        startImage.getLocationInWindow(leftBounds)
        endImage.getLocationInWindow(rightBounds)

        // The start point keeps the image's left x and takes its vertical centre minus 60 dp; the
        // end point is the centre of the target image.
        leftBounds[1] = leftBounds[1] + startImage.height / 2 - AppUtils.dpToPx(60)
        rightBounds[0] = rightBounds[0] + endImage.width / 2
        rightBounds[1] = rightBounds[1] + endImage.height / 2

        // Both y values move up by 55% of the screen height, e.g. 1100 px on a 2000 px screen. The
        // primary variant then moves the start 80 dp back down.
        leftBounds[1] = leftBounds[1] - (AppUtils.getScreenHeight() * 0.55).toInt()
        if (isPrimary) {
            leftBounds[1] = leftBounds[1] + AppUtils.dpToPx(80) // move more down for primary screen
        }
        rightBounds[1] = rightBounds[1] - (AppUtils.getScreenHeight() * 0.55).toInt()

        val jsonString: String = if (isTickets) {
            TicketAnimator.createTicketAnimation(count, context, leftBounds, rightBounds)
        } else {
            TicketAnimator.createCashAnimation(count, context, leftBounds, rightBounds)
        }

        // Parsing finishes asynchronously, so lottieView is null-checked when the composition
        // arrives.
        LottieCompositionFactory.fromJsonString(jsonString, null)
                .addListener { composition ->
                    if (lottieView != null) {
                        lottieView.setComposition(composition)
                        lottieView.playAnimation()
                    }
                }
    }

    // Swaps the slot list for the winners list. The animation named zoomIn loads anim_zoom_out and
    // runs on list; the one named zoomOut loads anim_zoom_in and runs on winnersList.
    fun revealWinners() {

        val zoomIn = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_out)
        val zoomOut = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in)

        zoomIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The synthetic view is read again here because the fragment's view may already be
                // gone when the animation ends.
                val listView = list
                if (listView != null) {
                    listView.clearAnimation()
                    listView.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })

        zoomOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                val winnersView = winnersList
                if (winnersView != null) {
                    winnersView.clearAnimation()

                    // A winner's list scrolls 170 dp per row to their own position over 2.5 s
                    // (position 2 gives 340 dp), and their ticket animation and sound start at 2
                    // s. Others get the cover removed and a scroll through all items.
                    val isLoggedInUserWinner = isUserWinner()
                    if (isLoggedInUserWinner) {
                        val pix = AppUtils.dpToPx(170)
                        winnersView.smoothScrollBy(pix * flipedAdapter.getLoggedInUserPosition(), 0, FastOutSlowInInterpolator(), 2500)

                        val handler = Handler()
                        handler.postDelayed({
                            flipedAdapter.startTicketAnimation()
                            AppUtils.playSound(context, R.raw.sound_win_real_cash)
                        }, 2000)
                    } else {
                        coverLayout.visibility = View.GONE

                        val layoutManager = winnersView.layoutManager as SpeedStaggeredGridLayoutManager
                        layoutManager.smoothScrollWithSpeed(winnersView, flipedAdapter.itemCount, 1000f)
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        list.startAnimation(zoomIn)
        winnersList.visibility = View.VISIBLE
        winnersList.startAnimation(zoomOut)
    }

    // Scrolls the slot list toward the adapter position set in setupViews over 2000 ms; a null
    // list means the view is already gone.
    fun scrollPrizeList() {
        val dialogWidth = AppUtils.getScreenWidth() / 2
        val listView = list
        if (listView != null) {
            listView.smoothScrollBy(AppUtils.dpToPx(168) * (adapter.getPosition() - 3), 0, FastOutSlowInInterpolator(), 2000)
        }
    }

    // Must be called before the view is created. The values live only in fields, so an instance
    // that never received them dismisses itself from onCreateView or setupViews.
    fun setData(prizes: ArrayList<TicketAndMoneyPrize.Prize>, myPrize: Reward?, contest: ContestAndWinners) {
        this.prizes = prizes
        this.myPrize = myPrize
        this.contest = contest
    }

    // Wires the binding and observers, hands prizes and myPrize to the view model, sets up views
    // and wheel, then asks the view model to create the wheel items. With no context it returns
    // the bare layout; with no prizes it dismisses.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this).get(LuckyWheelViewModel::class.java)
        val binding = AbstractWheelBinding.inflate(inflater, container, false)

        if (context == null) {
            return binding.root
        }
        observeViewModel(binding)

        binding.fragment = this
        binding.wheelViewModel = viewModel

        if (!this::prizes.isInitialized) {
            dismiss()
            return binding.root
        }
        viewModel.prizes = prizes
        viewModel.selectedReward = myPrize

        // animate wheel
        setupWheel(binding)
        viewModel.createLuckyItems()

        return binding.root
    }

    // Recomputed from the view model on every read, which happens once per spin tap.
    private val wheelTargetIndex: Int
        get() = viewModel.findRewardIndex()

    // Public route for callers to close the draw with the same fade and removal as dismiss.
    fun dismissFromOutside() {
        dismiss()
    }

    fun setListener(listener: PopupManager?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

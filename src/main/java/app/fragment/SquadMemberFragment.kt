/*
 * Shows a popup naming up to three profiles and animating a ticket and cash reward into a balance
 * bar. setRewardData stores the profiles and amounts, and onCreateView copies them into
 * SquadTicketsViewModel before building the title, avatars, reward box and ad buttons. Opening
 * runs on fixed delays: the content zooms in, confetti bursts at 350 ms and the reward box starts
 * at 1000 ms. startCashAnimation and startTicketsAnimation play Lottie animations, raise the
 * balance bar and schedule a close after 3 s, while rewardAnimationEnd re-enables the ad buttons.
 * dismiss fades everything out, resumes the PopupManager and removes the fragment.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.response.GetSquadInfoRpcResponse
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.databinding.SquadMemberBinding
import app.viewmodel.SquadTicketsViewModel
import app.ads.PopupManager
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import com.galvibex.android.app.animation.TicketAnimator
import app.util.AppUtils
import app.util.AvatarImages

class SquadMemberFragment: Fragment(), RewardBoxView.Callback, RewardedVideoButtonsView.Callback {

    private var users: ArrayList<Profile>? = null
    /**
     * Becomes viewModel.ticketCount, which drives the ticket animation, the balance offset and the
     * footer switch when it is 0.
     */
    private var ticketsReward: Int = 0
    /**
     * Copied into viewModel.totalTickets, which the cash animation and the usd-cents balance
     * changes read.
     */
    private var usdCentsReward: Int = 0
    private var squadSettings: GetSquadInfoRpcResponse.Result? = null
    lateinit var binding: SquadMemberBinding
    private lateinit var viewModel: SquadTicketsViewModel
    private var callback: Callback? = null
    var listener: PopupManager? = null
    /**
     * setupContent posts true to disable the ad buttons and rewardAnimationEnd posts false;
     * observeButtonState applies each value.
     */
    private val buttonsDisabled = MutableLiveData<Boolean>()
    /**
     * Holds only the 3 s auto-close, so dismiss and onDestroyView can clear it without touching
     * other posted work.
     */
    private val dismissHandler = Handler()

    /**
     * Must be called before onCreateView, which copies these values into the view model; later
     * calls do not update a view that is already built.
     */
    fun setRewardData(callback: Callback?, users: ArrayList<Profile>?, ticketsReward: Int, usdCentsReward: Int, squadSettings: GetSquadInfoRpcResponse.Result?) {
        this.callback = callback
        this.users = users
        this.ticketsReward = ticketsReward
        this.usdCentsReward = usdCentsReward
        this.squadSettings = squadSettings
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this).get(SquadTicketsViewModel::class.java)
        binding = SquadMemberBinding.inflate(inflater, container, false)

        // With no context, nothing is bound and no animation starts; the plain inflated layout is
        // returned.
        if (context == null) {
            return binding.root
        }

        observeButtonState()
        binding.squadMemberViewModel = this
        binding.viewModel = viewModel
        // These view model fields must be set before refreshTexts and setupContent, which read
        // ticketCount and totalTickets.
        viewModel.profiles = users
        viewModel.squadResult = squadSettings
        viewModel.ticketCount = ticketsReward
        viewModel.totalTickets = usdCentsReward
        viewModel.refreshTexts(requireContext())
        setupContent()
        fadeInBalance()
        zoomIn(binding.resultDialogContent)

        // zoomIn waits 500 ms and then scales for 500 ms, so the reward box starts at 1000 ms,
        // just as the content reaches full size. These Handlers are not dismissHandler, so
        // onDestroyView does not cancel them.
        Handler().postDelayed({ launchKonfetti() }, 350)
        Handler().postDelayed({ startRewardAnimation() }, 1000)

        return binding.root
    }

    override fun claimed(multiplier: Float, doubled: Boolean) {
        // A doubled claim goes to doubleRewardTickets, which collects the tickets and doubles them
        // on the reward box; anything else is a plain claim.
        if (doubled) {
            doubleRewardTickets()
        } else {
            claimRewardTickets()
        }
    }

    override fun startCashAnimation(startPosition: IntArray) {
        val userBalanceView: UserBalanceActionBar = view?.findViewById(R.id.userBalanceView) ?: return
        var endPosition: IntArray = userBalanceView.getCashImageLocation()
        // Lifts the target by 55% of screen height: on a 2000 px screen, 1100 px is subtracted
        // from y. The returned array itself is modified.
        endPosition[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

        val result = TicketAnimator.buildCashAnimation(viewModel.totalTickets, AppController.getInstance(), startPosition, endPosition)
        // The Lottie JSON is built at runtime, so it is parsed asynchronously and played from the
        // listener once it is ready.
        LottieCompositionFactory.fromJsonString(result, null).addListener { composition -> applyCashComposition(composition) }

        // A zero or negative amount leaves the balance bar unchanged.
        if (viewModel.totalTickets > 0) {
            userBalanceView.increaseUsdCents(viewModel.totalTickets)
        }
    }

    override fun startTicketsAnimation(startPosition: IntArray) {
        val userBalanceView: UserBalanceActionBar = view?.findViewById(R.id.userBalanceView) ?: return
        var endPosition: IntArray = userBalanceView.getTicketsImageLocation()
        endPosition[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

        val result = TicketAnimator.buildTicketsAnimation(viewModel.ticketCount, AppController.getInstance(), startPosition, endPosition)
        LottieCompositionFactory.fromJsonString(result, null).addListener { composition -> applyTicketsComposition(composition) }

        if (viewModel.ticketCount > 0) {
            userBalanceView.increaseTicket(viewModel.ticketCount)
        }

        // Closes the popup 3 s after the ticket animation starts, unless dismiss runs first and
        // clears this.
        dismissHandler.postDelayed({ dismissAfterDelay() }, 3000)
    }

    override fun rewardAnimationEnd() {
        // postValue delivers false later on the main thread, and the observer then re-enables the
        // ad buttons.
        buttonsDisabled.postValue(false)
    }

    override fun onDestroyView() {
        // Drops a pending auto-close so dismissAfterDelay cannot run on a destroyed view.
        dismissHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun doubleRewardTickets() {
        viewModel.collectTickets()
        view?.findViewById<RewardBoxView>(R.id.rewardBox)?.doubleTickets(2f)
    }

    fun launchKonfetti() {
        // Returns quietly if the view is gone by the time the 350 ms post fires.
        val viewKonfetti: KonfettiView = view?.findViewById(R.id.viewKonfetti) ?: return
        viewKonfetti.build().addColors(
            ContextCompat.getColor(requireContext(), R.color.munsell),
            ContextCompat.getColor(requireContext(), R.color.gamee_gold),
            ContextCompat.getColor(requireContext(), R.color.lemon)
        )
            .setDirection(280.0, 330.0)
            .setSpeed(5f, 13f)
            .setFadeOutEnabled(true)
            .setTimeToLive(3500L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12), Size(8), Size(14))
            .setPosition(viewKonfetti.x - 400, viewKonfetti.y + viewKonfetti.height / 4)
            .burst(200)

        // Mirrors the first burst: it starts 400 px beyond the right edge instead of 400 px left
        // of x and aims between 210° and 260° instead of 280° and 330°, so the two sprays cross;
        // each burst sends 200 pieces.
        viewKonfetti.build().addColors(
            ContextCompat.getColor(requireContext(), R.color.munsell),
            ContextCompat.getColor(requireContext(), R.color.gamee_gold),
            ContextCompat.getColor(requireContext(), R.color.lemon)
        )
            .setDirection(210.0, 260.0)
            .setSpeed(5f, 13f)
            .setFadeOutEnabled(true)
            .setTimeToLive(3500L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12), Size(8), Size(14))
            .setPosition(viewKonfetti.x + viewKonfetti.width + 400, viewKonfetti.y + viewKonfetti.height / 4)
            .burst(200)
    }

    fun claimRewardTickets() {
        // Needs a live view, because the !! throws if rewardBox cannot be found.
        view?.findViewById<RewardBoxView>(R.id.rewardBox)!!.claimTickets()
    }

    fun close() {
        // Public route into the private dismiss sequence.
        dismiss()
    }

    private fun setupContent() {
        var titleText: String

        val profiles: ArrayList<Profile>? = users
        // The ad buttons receive the ticket count and the AD_PLACE_SQUAD_REWARD placement, and
        // they start disabled through buttonsDisabled.
        binding.rewardedVideoButtons.setData(this, viewModel.ticketCount, AdSaveActionRpcRequest.AD_PLACE_SQUAD_REWARD, false, null)
        buttonsDisabled.postValue(true)
        binding.understandBtn.setOnTouchListener(PressEffectListener(binding.understandBtn, PressEffectListener.Type.BUTTON))
        // Gives rewardContainer a click listener that does nothing, so taps on it have no effect.
        binding.rewardContainer.setOnClickListener(View.OnClickListener { ignoreClick(it) })
        binding.understandBtn.setOnClickListener(View.OnClickListener { dismiss() })

        // A null list leaves the title and avatars as inflated.
        if (profiles != null) {
            if (profiles.size > 1) {
                // With more than one profile, the ad buttons switch to showJustClaim, and the
                // reward box receives the same condition as hasMultiple.
                binding.rewardedVideoButtons.showJustClaim()
            }
        }

        val hasMultiple = profiles != null && profiles.size > 1
        binding.rewardBox.setData(this, viewModel.ticketCount, viewModel.totalTickets, false, 0.0, 0.0, hasMultiple)

        // Passes the negated rewards to the balance bar, for example 10 tickets becomes -10. The
        // Lottie callbacks later add the same amounts back through increaseTicket and
        // increaseUsdCents.
        binding.userBalanceView.editTickets(viewModel.ticketCount * -1)
        binding.userBalanceView.editUsdCents(viewModel.totalTickets * -1)

        if (profiles != null) {
            if (profiles.size > 0) {
                AvatarImages.loadImageWithPlaceholder(context, binding.avatarImage, profiles[0].photo, R.drawable.ic_avatar_placeholder)
                titleText = getString(R.string.text_x_joined_your_squad, profiles[0].firstNameWithLastNameOneChar)
                binding.titleText.text = titleText
            }
            if (profiles.size > 1) {
                // This replaces the single-name title. With three profiles, for example, it names
                // the first profile and "2" others, shows profile 1 in badgeImage and shows
                // profile 2 in frameImage.
                titleText = getString(R.string.text_x_and_x_others_joined_your_squad, profiles[0].firstNameWithLastNameOneChar, profiles.size - 1)
                binding.titleText.text = titleText
                binding.badgeImage.visibility = View.VISIBLE
                AvatarImages.loadImageWithPlaceholder(context, binding.badgeImage, profiles[1].photo, R.drawable.ic_avatar_placeholder)
            }
            if (profiles.size > 2) {
                binding.frameImage.visibility = View.VISIBLE
                AvatarImages.loadImageWithPlaceholder(context, binding.frameImage, profiles[2].photo, R.drawable.ic_avatar_placeholder)
            }

            // With no tickets, the ad buttons are hidden in favour of the footer. This happens
            // only when the profile list is non-null.
            if (viewModel.ticketCount == 0) {
                binding.rewardedVideoButtons.visibility = View.GONE
                binding.footerLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun zoomIn(view: View) {
        // Scales from 0 to full size around the centre, with overshoot; fillAfter keeps the view
        // at full size after the animation ends.
        val anim = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.interpolator = OvershootInterpolator()
        anim.fillAfter = true
        anim.duration = 500
        anim.startOffset = 500
        // The view is made visible first, so the 500 ms start offset does not leave it hidden.
        view.visibility = View.VISIBLE
        view.startAnimation(anim)
    }

    private fun zoomOut(view: View) {
        // With no context to load the animation, the view is hidden at once.
        if (context == null) {
            view.visibility = View.GONE
            return
        }

        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_zoom_out)
        anim.duration = 300
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Hides the view only after the 300 ms zoom-out finishes.
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(anim)
    }

    private fun fadeInBalance() {
        val animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_fade_in)
        // One Animation instance is shared by both views, and fillAfter keeps them opaque after
        // the fade.
        animation.fillAfter = true
        binding.overlayView.visibility = View.VISIBLE
        binding.userBalanceView.visibility = View.VISIBLE
        binding.userBalanceView.startAnimation(animation)
        binding.overlayView.startAnimation(animation)
    }

    private fun applyCashComposition(composition: LottieComposition?) {
        // A failed or empty parse leaves the Lottie view untouched.
        if (composition == null) {
            return
        }

        val lottieView = view?.findViewById<LottieAnimationView>(R.id.lottieView)
        if (lottieView != null) {
            lottieView.setComposition(composition)
            lottieView.playAnimation()
        }
    }

    private fun startRewardAnimation() {
        // Checks that onCreateView has inflated the binding before this 1000 ms post touches it.
        if (this::binding.isInitialized) {
            binding.rewardBox.start()
        }
    }

    private fun applyTicketsComposition(composition: LottieComposition?) {
        if (composition == null) {
            return
        }

        val lottieView = view?.findViewById<LottieAnimationView>(R.id.lottieView)
        if (lottieView != null) {
            lottieView.setComposition(composition)
            lottieView.playAnimation()
        }
    }

    private fun dismissAfterDelay() {
        // dismiss also starts a zoom-out on this view, so this one is replaced straight away.
        zoomOut(binding.resultDialogContent)
        dismiss()
    }

    private fun dismiss() {
        // Clears the pending auto-close so a manual close is not followed by a second one.
        dismissHandler.removeCallbacksAndMessages(null)
        zoomOut(binding.resultDialogContent)

        activity?.let {
            // Only the end of this fade resumes popups and removes the fragment, so an early
            // return leaves both undone.
            val anim = AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_fade_out)
            anim.fillAfter = true
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    listener?.resumePopups()
                    activity?.let {
                        // commitAllowingStateLoss lets the removal go through even when it happens
                        // after the activity state has been saved.
                        requireActivity().supportFragmentManager
                            .beginTransaction()
                            .remove(this@SquadMemberFragment)
                            .commitAllowingStateLoss()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

            // Both views must still exist here, because the !! throws on a missing view.
            view?.findViewById<View>(R.id.darkLayout)!!.startAnimation(anim)
            view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView)!!.startAnimation(anim)
        }
    }

    private fun ignoreClick(v: View) {}

    private fun observeButtonState() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; it must run
        // after binding is inflated.
        buttonsDisabled.observe(viewLifecycleOwner, Observer {
            binding.rewardedVideoButtons.disabledButtons(it)
        })
    }

    /**
     * Declares no members; setRewardData accepts an instance of it and stores that instance in
     * callback.
     */
    interface Callback;
}

/*
 * Shows a squad ticket reward as an in-fragment dialog. onCreateView binds the layout and the view
 * model, observes the claim state, animates the content in and asks the view model to claim the
 * reward. When the claim reports loaded, the content replaces the loading view, the reward box
 * starts a second later and the finish listener is told. The reward box and video buttons report
 * back through their Callback interfaces: claimed doubles or claims the tickets, and
 * startTicketsAnimation flies tickets to the balance bar and three seconds later zooms out and
 * removes the fragment. setRewardParams has to run before the view is created.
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
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.animation.TicketAnimator
import app.databinding.TeamEarningsBinding
import app.util.AppUtils
import app.viewmodel.SquadRewardViewModel

class RewardDialogFragment : Fragment(), RewardBoxView.Callback, RewardedVideoButtonsView.Callback {

    lateinit var binding: TeamEarningsBinding
    private lateinit var viewModel: SquadRewardViewModel
    /**
     * Set to true in setupViews and false in rewardAnimationEnd, and observed in observeViewModel,
     * so the video buttons stay disabled until the reward box finishes its animation.
     */
    private val buttonsDisabled = MutableLiveData<Boolean>()
    var callback: FinishListener? = null
        private set

    /**
     * Kept here only until onCreateView copies it into the view model; later code reads
     * viewModel.ticketsReward.
     */
    private var ticketsReward = 0

    fun setRewardParams(callback: FinishListener?, ticketsReward: Int) {
        this.callback = callback
        this.ticketsReward = ticketsReward
    }

    /**
     * Set data depending on the layout, base click listeners, etc.
     */
    private fun setupViews() {
        binding.dividerView.setOnClickListener { v -> onCloseClick(v) }
        binding.balanceBar.showProfile(false)

        binding.videoButtons.setData(
            this, viewModel.ticketsReward,
            AdSaveActionRpcRequest.AD_PLACE_SQUAD_REWARD, false, null
        )
        // postValue dispatches on the main thread later; the observer is already registered by
        // observeViewModel, so the buttons get disabled once the value arrives.
        buttonsDisabled.postValue(true)
        binding.rewardFrame.setOnClickListener { v -> onRewardFrameClick(v) }
        binding.rewardBox.setData(
            this,
            viewModel.ticketsReward,
            0,
            false,
            0.0,
            0.0,
            false
        )
    }

    /**
     * Animate the view as it zooms out until zero size.
     * Hide the view after the animation ends.
     */
    private fun zoomOutAndHide(view: View) {
        // Without a context the animation resource can't be loaded, so the view is hidden at once
        // with no zoom.
        if (context == null) {
            view.visibility = View.GONE
            return
        }
        val animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.anim_zoom_out)
        animation.duration = 300
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animation)
    }

    private fun popInView(view: View) {
        // Scales from 0 to 1 on both axes around the view's own centre (pivot 0.5 relative to
        // itself), so the content grows out of its middle.
        val scale = ScaleAnimation(
            0f,
            1f,
            0f,
            1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scale.interpolator = OvershootInterpolator()
        // fillAfter keeps the full-size end state, and startOffset holds the pop for half a second
        // after the bar and divider start fading in.
        scale.fillAfter = true
        scale.duration = 500
        scale.startOffset = 500
        view.visibility = View.VISIBLE
        view.startAnimation(scale)
    }

    /**
     * Fade in the balance bar and the divider line, then pop in the content itself.
     */
    private fun showContent() {
        val animation =
            AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_fade_in)
        // One Animation instance is started on both views below, so the balance bar and divider
        // fade together.
        animation.fillAfter = true
        binding.dividerView.visibility = View.VISIBLE
        binding.balanceBar.visibility = View.VISIBLE
        binding.balanceBar.startAnimation(animation)
        binding.dividerView.startAnimation(animation)
        val dialogContent = binding.dialogContent
        popInView(dialogContent)
    }

    /**
     * When the tickets gain animation is fully loaded,
     * start playing it on the tickets img view
     * @param composition
     */
    private fun onCompositionLoaded(rewardDialogFragment: RewardDialogFragment,
                                    composition: LottieComposition?) {
        // The view is looked up from the fragment at load time, so if it is already gone nothing
        // is played.
        if (composition != null) {
            val animationView = rewardDialogFragment.view?.
                findViewById<LottieAnimationView>(R.id.lottieView)
            if (animationView != null) {
                animationView.setComposition(composition)
                animationView.playAnimation()
            }
        }

    }

    /**
     * Hide the content and dismiss the dialog.
     * @param rewardDialogFragment
     */
    private fun dismissAfterDelay(rewardDialogFragment: RewardDialogFragment) {
        val dialogContent = rewardDialogFragment.binding.dialogContent
        rewardDialogFragment.zoomOutAndHide(dialogContent)
        rewardDialogFragment.dismiss()
    }

    override fun claimed(multiplier: Float, doubled: Boolean) {
        // A doubled claim doubles both the view model's reward and the box display; otherwise the
        // shown tickets are claimed as they are.
        if (doubled)
            doubleTickets()
        else
            claimRewardTickets()
    }

    //Buttons Listeners
    private fun onCloseClick(view: View) {
        // Nothing here
    }

    private fun onRewardFrameClick(view: View) {
        //Nothing here
    }

    /**
     * Observe viewModel data
     */
    private fun observeViewModel() {
        viewModel.rewardClaimedData.observe(viewLifecycleOwner,
            Observer {
                    dataLoaded ->
                if (dataLoaded) {
                    binding.loadingView.visibility = View.GONE
                    binding.rootLayout.visibility = View.VISIBLE
                    val dismissHandler = Handler()
                    // The reward box starts one second after the content appears, and the listener
                    // is told right away rather than after the delay.
                    dismissHandler.postDelayed({ startRewardBox() }, 1000)
                    if (callback != null)
                        callback!!.onFinished()
                } else {
                    binding.loadingView.visibility = View.VISIBLE
                    binding.rootLayout.visibility = View.INVISIBLE
                }
            })

        buttonsDisabled.observe(viewLifecycleOwner,
            Observer { disabled -> binding.videoButtons.disabledButtons(disabled) })
    }

    private fun startRewardBox() {
        // The delayed call checks that binding has been assigned before touching the reward box.
        if (this::binding.isInitialized) {
            binding.rewardBox.updateTickets(viewModel.ticketsReward)
            binding.rewardBox.start()
        }
    }
    interface FinishListener {
        fun onFinished()
    }

    private fun dismiss() {
        zoomOutAndHide(binding.dialogContent)
        // With no activity only the zoom-out runs and no fade or removal is started.
        if (activity != null) {
            val animation =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.anim_fade_out)
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                override fun onAnimationEnd(animation: Animation) {
                    if (getActivity() != null)
                        requireActivity().supportFragmentManager.beginTransaction()
                            .remove(this@RewardDialogFragment)
                            .commitAllowingStateLoss()
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
            // Returns when the view is already destroyed, so neither the fade nor the removal it
            // triggers runs.
            val view = view ?: return
            view?.findViewById<View>(R.id.darkLayout)!!.startAnimation(animation)
            view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView)!!
                .startAnimation(animation)
        }
    }


    /**
     * Double the tickets reward and show it in the reward box.
     */
    fun doubleTickets() {
        // The view model doubles its stored reward, so later reads, such as the ticket flight and
        // the balance increase, use the doubled amount; the box is shown a 2x multiplier.
        viewModel.doubleTicketsReward()
        val rewardBox = view?.findViewById<RewardBoxView>(R.id.rewardBox)
        rewardBox?.doubleTickets(2.0f)
    }

    /**
     * Claim the tickets shown in the reward box.
     */
    fun claimRewardTickets() {
        val rewardBox = view?.findViewById<RewardBoxView> (R.id.rewardBox)
        rewardBox!!.claimTickets()
    }

    override fun startCashAnimation(startPosition: IntArray) {
        //Nothing
    }

    /**
     * Play the tickets animation from the given position to the balance bar,
     * then dismiss the dialog after 3 seconds.
     */
    override fun startTicketsAnimation(startPosition: IntArray) {

        val balanceView = view?.
            findViewById<UserBalanceActionBar>(R.id.userBalanceView)
        if (balanceView == null)
            return
        // The target is the ticket image on the balance bar, with y moved up by 55% of the screen
        // height; on a 2000 px screen y drops by 1100.
        val targetPosition: IntArray = balanceView.getTicketsImageLocation()
        targetPosition[1] -= (AppUtils.getScreenHeight()*0.55).toInt()
        val animationComposition = TicketAnimator.createTicketsAnimation(
            viewModel.ticketsReward,
            AppController.getInstance(),
            startPosition,
            targetPosition
        )

        // The JSON built by TicketAnimator is parsed into a composition, and onCompositionLoaded
        // plays it once loading finishes.
        LottieCompositionFactory
            .fromJsonString(animationComposition, null)
            .addListener { composition -> onCompositionLoaded(this, composition) }
        // The balance bar is credited only for a positive reward; with zero tickets the flight
        // plays but the balance stays the same.
        if (viewModel.ticketsReward > 0)
            balanceView.increaseTicket(viewModel.ticketsReward)
        val dismissHandler = Handler()
        // Three seconds after the flight starts, the content zooms out and the dark layer and
        // balance bar fade before the fragment is removed.
        dismissHandler.postDelayed({ dismissAfterDelay(this) }, 3000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun rewardAnimationEnd() {
        // The reward box reports that its animation ended, and posting false re-enables the video
        // buttons.
        buttonsDisabled.postValue(false)
    }

    /**
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return The view of this dialog's content.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it lives as long
        // as the fragment does.
        viewModel = ViewModelProviders.of(this).get(SquadRewardViewModel::class.java)
        binding = TeamEarningsBinding.inflate(inflater, container, false)
        // Without a context the bare layout is returned, with no observers, bindings, animation or
        // claim.
        if (context == null) {
            return binding.root
        }
        observeViewModel()

        binding.teamEarnings = this
        binding.viewModel = viewModel
        // This has to come before setupViews, which passes viewModel.ticketsReward to the video
        // buttons and the reward box.
        viewModel.ticketsReward = ticketsReward
        setupViews()
        showContent()
        // The claim is made last, after the observer is registered, so its loading and finished
        // states reach observeViewModel.
        viewModel.claimSquadReward()
        return binding.root
    }

}

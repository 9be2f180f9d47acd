/*
 * Shows a full-screen level-up overlay. It animates in, fills a reward box with the tickets and
 * unlocks for the new level, lets the user claim or multiply the reward through rewarded-video
 * buttons, then flies tickets to the balance bar and removes itself. The host must call
 * setLevelData before the view is created, because onCreateView passes those fields to
 * LevelUpViewModel.loadLevelUp. Once the view model reports loaded, the entrance plays and the
 * reward box starts two seconds later. RewardBoxView and RewardedVideoButtonsView drive the rest
 * by calling back into claimed, rewardAnimationEnd and startTicketsAnimation.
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
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.galvibex.android.app.animation.TicketAnimator
import com.galvibex.android.app.config.RemoteConfig
import app.databinding.LevelUpFragmentBinding
import app.util.AppUtils
import app.viewmodel.LevelUpViewModel
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.model.UnlockedGame
import com.galvibex.android.app.view.RewardBoxView
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import app.log.Logger

class LevelUpDialogFragment : Fragment(), RewardBoxView.Callback,
    RewardedVideoButtonsView.Callback {

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LevelUpFragmentBinding

    private lateinit var viewModel: LevelUpViewModel
    /**
     * The four level fields are set only by setLevelData and are not put into the arguments
     * Bundle, so a fragment recreated by the system starts with zeros unless setLevelData is
     * called again.
     */
    private var oldLevel = 0
    private var currentLevel = 0
    private var ticketsReward = 0
    private var boosterMinutes = 0
    /**
     * Recorded by claimed; startTicketsAnimation uses it to pick where the flying tickets start.
     */
    private var doubled = false
    /**
     * Starts true so the video buttons stay locked until rewardAnimationEnd posts false.
     */
    private val buttonsDisabled = MutableLiveData(true)

    private fun setupButtons() {
        // Consumes clicks on the root view
        binding.rootFrame.setOnClickListener { v: View? -> }
        // Passes the raw ticketsReward from setLevelData, not the view model's value, and lets the
        // buttons push a lucky-multiplied amount back into the reward box.
        binding.rewardedVideoButtonsView.setData(this,
            ticketsReward,
            AdSaveActionRpcRequest.AD_PLACE_LEVEL_UP,
            true,
            object : RewardedVideoButtonsView.LuckyMultiplierCallback {
                override fun actualReward(reward: Int) {
                    // The callback can arrive after the view is gone, so the lookup is null-safe
                    // and then does nothing.
                    view?.findViewById<RewardBoxView?>(R.id.rewardBox)?.setTicketsCount(reward)
                }
            }
        )
    }

    fun getOldLevel(): Int {
        return oldLevel
    }

    fun getCurrentLevel(): Int {
        return currentLevel
    }

    /**
     * Timeline from the call: the balance bar and dark layer fade in at once, the dialog content
     * scales up from zero with overshoot at 1000 ms for 500 ms, the background fades in at 1200
     * ms, and the sound plays at 1000 ms as the content pops.
     */
    private fun playLevelUpAnimations() {
        val fadeIn = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_in)
        fadeIn.setFillAfter(true)
        binding.darkLayout.visibility = View.VISIBLE
        binding.userBalanceView.visibility = View.VISIBLE
        binding.userBalanceView.startAnimation(fadeIn)
        binding.darkLayout.startAnimation(fadeIn)
        val anim = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        anim.interpolator = OvershootInterpolator()
        anim.fillAfter = true
        anim.duration = 500
        anim.startOffset = (1000 + 0).toLong()
        binding.titleView.text = getString(
            R.string.text_congratulations_you_reach_level_x,
            currentLevel
        )

        binding.dialogContent.visibility = View.VISIBLE
        binding.dialogContent.startAnimation(anim)
        // Lowers the displayed balance by the reward; startTicketsAnimation later adds
        // boostedTickets back as the tickets fly in.
        binding.userBalanceView.editTickets(viewModel.ticketsReward * -1)
        val fadeInBg = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_in)
        fadeInBg.fillAfter = true
        fadeInBg.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding.backgroundLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        fadeInBg.startOffset = (1000 + 200).toLong()
        binding.backgroundLayout.startAnimation(fadeInBg)
        Handler().postDelayed({
            // The fragment may have been removed within the second, and playing the sound needs a
            // context.
            if (isAdded) {
                AppUtils.playSound(context, R.raw.sound_level_up)
            }
        }, 1000)
    }

    /**
     * Fades out the dark layer, balance bar and background, and shrinks the content over 300 ms.
     * The fragment is removed when the shared fadeOut animation ends, and commitAllowingStateLoss
     * lets the removal go through even after the activity saved its state.
     */
    private fun dismiss() {
        if (activity == null) {
            return
        }
        val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out)
        fadeOut.fillAfter = true
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                view?.findViewById<LinearLayout?>(R.id.dialogContent)?.visibility = View.GONE
                if (activity != null) {
                    activity!!.supportFragmentManager.beginTransaction()
                        .remove(this@LevelUpDialogFragment).commitAllowingStateLoss()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        requireView().findViewById<View>(R.id.darkLayout).startAnimation(fadeOut)
        requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceView).startAnimation(fadeOut)
        val fadeOutBg = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out)
        fadeOutBg.fillAfter = true
        requireView().findViewById<FrameLayout>(R.id.backgroundView).startAnimation(fadeOutBg)
        val zoomIn = AnimationUtils.loadAnimation(activity, R.anim.anim_zoom_out)
        zoomIn.duration = 300
        zoomIn.fillAfter = true
        zoomIn.interpolator = AccelerateDecelerateInterpolator()
        requireView().findViewById<LinearLayout>(R.id.dialogContent).startAnimation(zoomIn)
    }

    /**
     * Records the multiplied claim in the view model first, then tells the reward box to multiply
     * its shown tickets by the same factor.
     */
    fun doubleReward(multiplier: Float) {
        viewModel.claimBoostedTickets(multiplier)
        view?.findViewById<RewardBoxView?>(R.id.rewardBox)?.doubleTickets(multiplier)
    }

    fun setLevelData(oldLvl: Int, currentLvl: Int, ticketsReward: Int, boosterMinutes: Int) {
        this.oldLevel = oldLvl
        this.currentLevel = currentLvl
        this.ticketsReward = ticketsReward
        this.boosterMinutes = boosterMinutes
    }

    /**
     * Called by the reward UI: a multiplied claim goes through doubleReward, a plain one through
     * claimTickets.
     */
    override fun claimed(multiplier: Float, doubled: Boolean) {
        this.doubled = doubled
        if (doubled) {
            doubleReward(multiplier)
        } else {
            claimTickets()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProviders.of(this).get(LevelUpViewModel::class.java)
        binding = LevelUpFragmentBinding.inflate(inflater, container, false)
        // Without a context nothing is bound or observed, and an empty inflated layout is
        // returned.
        if (context == null) {
            return binding.root
        }
        observeButtons()
        binding.setViewModel(this)
        binding.setLevelUpModel(viewModel)
        setupButtons()
        viewModel.loadLevelUp(
            oldLevel,
            currentLevel,
            ticketsReward,
            boosterMinutes
        )
        binding.rewardBox.boosterMinutes = viewModel.boosterMinutes
        // The booster display is turned on when the booster end value from AppUtils exceeds the
        // remote-config minutes times 60, which is 600 with the default of 10.
        binding.rewardBox
            .useBooster = AppUtils.getBoosterEndMillis() > RemoteConfig.getInt(
                "tickets_booster_minutes",
                10
            ) * 60
        // Everything below runs only once the view model reports loaded == true, since the unlock
        // data and levels come from that load.
        viewModel.loadedLiveData.observe(viewLifecycleOwner,
            { loaded: Boolean? ->
                if (loaded == true) {
                    // Each unlock flag is set only when the matching field of unlockLevel equals
                    // the new level, for example offerwall == 5 when currentLevel is 5.
                    if (viewModel.unlockLevel != null && viewModel.unlockLevel!!
                            .events == viewModel.currentLevel
                    ) {
                        binding.rewardBox.unlockedEvents = true
                    }
                    if (viewModel.unlockLevel != null && viewModel.unlockLevel!!
                            .offerwall == viewModel.currentLevel
                    ) {
                        binding.rewardBox.unlockedOfferwall = true
                    }
                    if (viewModel.unlockLevel != null && viewModel.unlockLevel!!
                            .tournaments == viewModel.currentLevel
                    ) {
                        binding.rewardBox.unlockedTournaments = true
                    }
                    // Every matching level with a non-empty game list overwrites unlockedGames, so
                    // if several match, the last one wins.
                    for (level in viewModel.levels) {
                        if (level.level == viewModel.currentLevel && level.unlockedGames != null) {
                            val games: ArrayList<UnlockedGame> = level.unlockedGames!!
                            if (!games.isEmpty()) {
                                binding.rewardBox.unlockedGames = games
                            }
                        }
                    }
                    // Passes the ticket multipliers of both the old and the new level, so the box
                    // can show the change.
                    binding.rewardBox.setData(
                        this,
                        viewModel.ticketsReward,
                        0,
                        true,
                        Level.getMultiplierForLevel(oldLevel),
                        Level.getMultiplierForLevel(currentLevel),
                        false
                    )
                    // The reward box starts two seconds after loading, by which point the content
                    // has popped in; isAdded skips it if the fragment was removed meanwhile.
                    Handler().postDelayed({
                        if (isAdded) {
                            startRewardBox()
                        }
                    }, 2000)
                    playLevelUpAnimations()
                }
            }
        )
        return binding.root
    }

    /**
     * Clears the view model's boosted count and unlocks the buttons; postValue delivers on the
     * main thread, so this works from any thread.
     */
    override fun rewardAnimationEnd() {
        viewModel.resetBoostedTickets()
        buttonsDisabled.postValue(false)
    }

    /**
     * Builds a Lottie JSON from TicketAnimator for the boosted ticket count, plays it in
     * lottieView, credits the balance bar and dismisses after three seconds.
     */
    override fun startTicketsAnimation(startPosition: IntArray) {
        val userBalanceView = view?.findViewById<UserBalanceActionBar?>(R.id.userBalanceView) ?: return
        val endPosition = userBalanceView.getTicketsImageLocation()
        // The target is lifted by 55% of the screen height, for example a ticket icon at y 120 on
        // a 2000 px screen becomes 120 - 1100 = -980.
        endPosition[1] = endPosition[1] - (AppUtils.getScreenHeight() * 0.55).toInt()
        val tickets = viewModel.boostedTickets
        // A plain claim starts from the claim icon of the video buttons; a multiplied claim starts
        // from the position the reward box supplied.
        val position = if (!doubled) requireView()
            .findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView)
            .claimIconPosition else startPosition
        LottieCompositionFactory.fromJsonString(
            TicketAnimator.createAnimation(
                tickets,
                AppController.getAppContext(),
                position,
                endPosition
            ), null
        ).addListener { composition ->
            val lottieView = view?.findViewById<LottieAnimationView?>(R.id.lottieView)
            // The composition loads asynchronously, so the view may already be gone; either null
            // case is only logged.
            if (composition == null || lottieView == null) {
                Logger.log("Lottie composition is null")
            } else {
                Logger.log("Lottie animation loaded")
                lottieView.setComposition(composition)
                lottieView.playAnimation()
            }
        }
        // Zero or negative boosted counts leave the balance bar unchanged.
        if (viewModel.boostedTickets > 0) {
            userBalanceView.increaseTicket(viewModel.boostedTickets)
        }
        // Dismisses three seconds after the tickets start, whether or not the Lottie animation
        // loaded.
        Handler().postDelayed({ dismiss() }, 3000)
    }

    private fun observeButtons() {
        buttonsDisabled.observe(viewLifecycleOwner,
            { disabled: Boolean ->
                binding.rewardedVideoButtonsView.disabledButtons(disabled)
            }
        )
    }

    /**
     * This overlay awards no cash, so the callback is left empty.
     */
    override fun startCashAnimation(startPosition: IntArray) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requires the view to exist; it is reached from claimed while the reward box is on screen.
     */
    fun claimTickets() {
        requireView().findViewById<RewardBoxView>(R.id.rewardBox).claimTickets()
    }

    /**
     * Public entry point to the private dismiss; the fragment itself is bound into the layout
     * through setViewModel.
     */
    fun dismissDialog() {
        dismiss()
    }

    /**
     * Called only after the isAdded check in the delayed post of onCreateView, so requireView is
     * expected to succeed.
     */
    fun startRewardBox() {
        requireView().findViewById<RewardBoxView>(R.id.rewardBox).start()
    }
}

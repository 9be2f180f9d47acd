/*
 * Runs a tap-driven piggy-bank opening sequence and then animates its tickets into the user's
 * balance. Each tap on pigView calls advanceStep, which moves the shared step field forward and
 * calls updateLayout to redraw the two halves for that step. On CLAIM, updateLayout starts the
 * split and fade animations and adjusts the balance bar. One second later it starts the Lottie
 * ticket flight, and the dialog dismisses itself three seconds after that. The data field must be
 * set through newInstance before the view is created, or setupViews closes the dialog at once.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.PiggyBankSettings
import com.galvibex.android.app.view.UserBalanceActionBar
import com.galvibex.android.app.view.onboarding.FingerAnimationView
import app.log.Logger
import com.galvibex.android.app.animation.TicketAnimator

class PiggyBankDialog : BaseDialogFragment() {
    /**
     * Steps are visited strictly in declaration order, one per tap: five widening stages of the
     * split pig, then CLAIM, which plays the payout.
     */
    enum class Step {
        ONE,
        TWO,
        THREE,
        FOUR,
        FIVE,
        CLAIM,
    }

    /**
     * Set only by newInstance and kept outside the arguments bundle, so a fragment recreated by
     * the system arrives without it; setupViews checks for that case.
     */
    lateinit var data: PiggyBankSettings
    lateinit var root: View
    /**
     * Shared by advanceStep, which moves it forward, and updateLayout, which reads it to pick
     * margins, rotations or the claim animations.
     */
    private var step = Step.ONE

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_claim_piggy_bank
    }

    override fun onPrepareDialog() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun ignorePigClick(v: View) {}

    /**
     * Runs on the Handler callback, so an exception would otherwise escape on the main thread; any
     * Exception is caught and dropped.
     */
    private fun startTicketAnimationSafely() {
        try {
            startTicketAnimation()
        } catch (ignored: Exception) {}
    }

    /**
     * Each branch moves exactly one step forward and redraws. CLAIM only dismisses if it is
     * reached through a tap, and the FIVE branch has already swapped the tap handler out by then.
     */
    private fun advanceStep() {
        when (step) {
            Step.ONE -> {
                step = Step.TWO
                updateLayout()
            }

            Step.TWO -> {
                step = Step.THREE
                updateLayout()
            }

            Step.THREE -> {
                step = Step.FOUR
                updateLayout()
            }

            Step.FOUR -> {
                step = Step.FIVE
                updateLayout()
            }

            Step.FIVE -> {
                // Replacing the listener with a no-op means taps during the payout no longer reach
                // advanceStep, so the dialog is closed only by the delayed dismiss in
                // animateTicketsToBalance.
                root.findViewById<FrameLayout>(R.id.pigView).setOnClickListener { this.ignorePigClick(it) }
                step = Step.CLAIM
                updateLayout()
            }

            Step.CLAIM -> dismissAllowingStateLoss()

            else -> {}
        }
    }

    private fun updateLayout() {
        // The params objects are mutated in place and assigned back at the end of the method,
        // which makes the views re-lay out with the new margins.
        val leftParams = root.findViewById<ImageView>(R.id.leftPart).layoutParams as FrameLayout.LayoutParams
        val rightParams = root.findViewById<ImageView>(R.id.rightPart).layoutParams as FrameLayout.LayoutParams

        when (step) {
            Step.ONE -> {
                // Each stage pushes the halves apart and tilts them further: end and start margins
                // grow 35/45, 39/49, 43/53, 47/57, 50/60 dp, and rotation goes 0, ±2, ±5, ±8, ±11
                // degrees, with left negative and right positive.
                leftParams.marginEnd = AppUtils.dpToPx(35)
                rightParams.marginStart = AppUtils.dpToPx(45)
                root.findViewById<ImageView>(R.id.leftPart).rotation = 0f
                root.findViewById<ImageView>(R.id.rightPart).rotation = 0f
            }

            Step.TWO -> {
                leftParams.marginEnd = AppUtils.dpToPx(39)
                rightParams.marginStart = AppUtils.dpToPx(49)
                root.findViewById<ImageView>(R.id.leftPart).rotation = -2f
                root.findViewById<ImageView>(R.id.rightPart).rotation = 2f
            }

            Step.THREE -> {
                leftParams.marginEnd = AppUtils.dpToPx(43)
                rightParams.marginStart = AppUtils.dpToPx(53)
                root.findViewById<ImageView>(R.id.leftPart).rotation = -5f
                root.findViewById<ImageView>(R.id.rightPart).rotation = 5f
            }

            Step.FOUR -> {
                leftParams.marginEnd = AppUtils.dpToPx(47)
                rightParams.marginStart = AppUtils.dpToPx(57)
                root.findViewById<ImageView>(R.id.leftPart).rotation = -8f
                root.findViewById<ImageView>(R.id.rightPart).rotation = 8f
            }

            Step.FIVE -> {
                leftParams.marginEnd = AppUtils.dpToPx(50)
                rightParams.marginStart = AppUtils.dpToPx(60)
                root.findViewById<ImageView>(R.id.leftPart).rotation = -11f
                root.findViewById<ImageView>(R.id.rightPart).rotation = 11f
            }

            Step.CLAIM -> {
                root.findViewById<ImageView>(R.id.leftPart)
                    .startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.anim_slide_to_left_and_fade_out,
                        ),
                    )
                root.findViewById<ImageView>(R.id.rightPart)
                    .startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.anim_slide_to_right_and_fade_out,
                        ),
                    )
                // Passes the negated capacity, e.g. capacity 50 becomes -50.
                // animateTicketsToBalance later calls increaseTicket with the positive 50, so the
                // bar is made visible with the adjusted count before the tickets fly in.
                root.findViewById<UserBalanceActionBar>(R.id.userBalanceView)
                    .editTickets(data.piggyBankCapacity * -1)
                root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).visibility =
                    View.VISIBLE
                root.findViewById<UserBalanceActionBar>(R.id.userBalanceView)
                    .startAnimation(
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.anim_fade_in,
                        ),
                    )

                // One animation instance is shared by the finger hint and the description;
                // fillAfter keeps both at the end of the fade-out instead of snapping back to
                // visible.
                val anim = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out)
                anim.fillAfter = true
                root.findViewById<FingerAnimationView>(R.id.fingerAnimationView).startAnimation(anim)
                root.findViewById<TextView>(R.id.description).startAnimation(anim)

                // The one-second delay lets the split and fade animations play before the tickets
                // start flying; Handler() posts to the looper of the calling (UI) thread.
                Handler().postDelayed({ this.startTicketAnimationSafely() }, 1000)
            }

            else -> {}
        }

        // On CLAIM the params were not changed, so these assignments just keep the FIVE-stage
        // margins.
        root.findViewById<ImageView>(R.id.leftPart).layoutParams = leftParams
        root.findViewById<ImageView>(R.id.rightPart).layoutParams = rightParams
    }

    private fun setupViews() {
        // Returns before any view wiring, so nothing below ever reads an uninitialized data.
        if (!::data.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        // Pig taps are the only way forward through the steps until FIVE replaces this listener.
        root.findViewById<FrameLayout>(R.id.pigView).setOnClickListener { this.onPigTapped(it) }

        // Draws the ONE stage, halves at 35/45 dp with no rotation, before the first tap.
        updateLayout()

        root.findViewById<ImageView>(R.id.glow1)
            .startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.anim_rotate),
            )
        root.findViewById<ImageView>(R.id.glow2)
            .startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_reverse),
            )
    }

    private fun onPigTapped(v: View) {
        advanceStep()
    }

    private fun startTicketAnimation() {
        animateTicketsToBalance()
    }

    private fun animateTicketsToBalance() {
        // Guards against the balance bar being absent from the view, because the start and end
        // points below both depend on views in root.
        if (root.findViewById<UserBalanceActionBar>(R.id.userBalanceView) == null) return
        // Start is the centre of the pile image in window coordinates, shifted up by half the
        // screen height; e.g. with a 2000 px screen, a pile at (100, 1200) of 200x100 gives
        // (100+100, 1200-1000+50) = (200, 250).
        val startLocations = IntArray(2)
        root.findViewById<ImageView>(R.id.pileOfTickets).getLocationInWindow(startLocations)
        startLocations[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()
        startLocations[1] += root.findViewById<ImageView>(R.id.pileOfTickets).height / 2
        startLocations[0] += root.findViewById<ImageView>(R.id.pileOfTickets).width / 2

        val endLocations =
            root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).ticketsImageLocation

        // The end point is shifted by 55 percent of the screen height rather than the start's 50
        // percent, e.g. 1100 px on a 2000 px screen.
        endLocations[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

        // The animation is generated as a Lottie JSON string sized by the ticket count and the two
        // points.
        val task =
            TicketAnimator.createTicketAnimation(
                data.piggyBankCapacity,
                AppController.getAppContext(),
                startLocations,
                endLocations,
            )
        // The listener fires once parsing succeeds. It plays the animation only when both the
        // composition and lottieView exist, and otherwise just logs.
        LottieCompositionFactory
            .fromJsonString(task, null)
            .addListener { lottieComposition: LottieComposition? ->
                if (lottieComposition != null && root.findViewById<LottieAnimationView>(R.id.lottieView) != null) {
                    Logger.info("Lottie animation loaded")
                    root
                        .findViewById<LottieAnimationView>(R.id.lottieView)
                        .setComposition(lottieComposition)
                    root.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                } else {
                    Logger.info("Lottie composition is null")
                }
            }

        // Adds the capacity back to the balance bar at the same moment the flight starts, not when
        // it ends.
        root
            .findViewById<UserBalanceActionBar>(R.id.userBalanceView)
            .increaseTicket(data.piggyBankCapacity)
        // The dialog closes three seconds after the flight starts (about four seconds after
        // CLAIM); isAdded skips the dismiss if the fragment has already been detached.
        Handler().postDelayed({ if (isAdded) this.dismissDialog() }, 3000)
    }

    private fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        setupViews()
        return root
    }

    companion object {
        val logTag: String = AppUtils.simpleNameOf(PiggyBankDialog::class.java)

        /**
         * Use this instead of the constructor, because data is set only here and setupViews
         * dismisses the dialog without it.
         */
        fun newInstance(data: PiggyBankSettings): PiggyBankDialog {
            val fragment = PiggyBankDialog()

            fragment.data = data

            return fragment
        }
    }
}

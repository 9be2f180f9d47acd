/*
 * Celebrates a newly reached achievement by showing its image, a title with a Roman-numeral tier,
 * a subtitle and a ticket reward, firing confetti and offering rewarded-video buttons that can
 * double the reward. The achievement arrives through the fragment arguments, while the
 * PopupManager callback is set only as a field by newInstance. RewardedVideoButtonsView reports
 * back through claimed, which leads to playTicketAnimation. That method flies tickets toward the
 * balance bar with a Lottie animation, and three seconds later it resumes the popup queue and
 * dismisses the dialog. The shown balance is lowered by the reward at bind time and raised again
 * when the animation loads.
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ads.PopupManager
import app.ads.RomanNumerals
import com.galvibex.android.app.animation.TicketAnimator
import app.util.AppUtils
import app.util.AvatarImages
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.model.Achievement
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.view.RewardedVideoButtonsView
import com.galvibex.android.app.view.UserBalanceActionBar
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.json.JSONException

class NewAchievementDialog : BaseDialogFragment(), RewardedVideoButtonsView.Callback {

    companion object {
        private val TAG = AppUtils.simpleNameOf(NewAchievementDialog::class.java)

        fun getTag() : String {
            return TAG
        }

        /**
         * The callback is not put in the Bundle, so an instance the system recreates from its
         * arguments has a null callback; this is why uses go through ?.
         */
        fun newInstance(achievement: Achievement?, callback: PopupManager) : NewAchievementDialog {
            val dialog = NewAchievementDialog()

            val bundle = Bundle()
            bundle.putParcelable("achievement", achievement)
            dialog.arguments = bundle
            dialog.callback = callback

            return dialog
        }

        /**
         * Resumes the popup queue before dismissing. A failing dismissal raises
         * IllegalStateException, which is caught and printed so it does not crash the app.
         */
        private fun dismissAfterDelay(dialog: NewAchievementDialog) {
            dialog.callback?.resumePopups()
            try { dialog.dismissAllowingStateLoss() } catch (e: IllegalStateException) { e.printStackTrace() }
        }

        /**
         * Fires two bursts of 200 particles from outside the confetti view. One starts 400 px left
         * of its left edge and is aimed between 280 and 330 degrees; the other starts 400 px right
         * of its right edge and is aimed between 210 and 260 degrees. Both start a quarter of the
         * view's height below its top. For a view at x 0, y 100, width 1080 and height 800, the
         * bursts start at (-400, 300) and (1480, 300). The method returns early without a context,
         * because the colors are resolved from it.
         */
        private fun launchConfetti(dialog: NewAchievementDialog) {
            if (dialog.context == null) return
            dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti)?.let { konfettiView ->

                val colors: IntArray = intArrayOf(
                    ContextCompat.getColor(dialog.context!!, R.color.munsell),
                    ContextCompat.getColor(dialog.context!!, R.color.gamee_gold),
                    ContextCompat.getColor(dialog.context!!, R.color.lemon)
                )

                val shapes: Array<Shape> = arrayOf(Shape.Square, Shape.Circle)

                konfettiView.build()
                    .addColors(
                        *colors
                    )
                    .setDirection(280.0, 330.0)
                    .setSpeed(5f, 13f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(3500L)
                    .addShapes(*shapes)
                    .addSizes(Size(12), Size(8), Size(14))
                    .setPosition(dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti).x - 400f, (dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti).y + (dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti).height / 4)))
                    .burst(200)

                konfettiView.build()
                    .addColors(
                        *colors
                    )
                    .setDirection(210.0, 260.0)
                    .setSpeed(5f, 13f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(3500L)
                    .addShapes(*shapes)
                    .addSizes(Size(12), Size(8), Size(14))
                    .setPosition(dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti).x + (dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti).width) + 400f, (dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti).y + (dialog.root.findViewById<KonfettiView>(R.id.viewKonfetti).height / 4)))
                    .burst(200)
            }
        }

    }
    /**
     * Set in onCreateView and read by every later method; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    lateinit var achievement: Achievement

    var callback: PopupManager? = null

    /**
     * Drives whether the rewarded-video buttons are disabled; the observer registered in
     * bindAchievement forwards each value to the view.
     */
    private val disabledState : MutableLiveData<Boolean> = MutableLiveData()

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_new_achievement
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = super.onCreateView(inflater, container, savedInstanceState)!!

        // Throws if the argument is absent, since nothing can be bound without the achievement.
        achievement = arguments!!.getParcelable("achievement")!!

        bindAchievement()

        return root
    }
    /**
     * Close requests do nothing here; the dialog is dismissed by the timer started in
     * playTicketAnimation.
     */
    override fun onCloseRequested() {
    }

    private fun bindAchievement() {
        // postValue delivers later on the main thread, so the observer registered at the end of
        // this method still receives false and the buttons start enabled.
        disabledState.postValue(false)

        AvatarImages.loadInsideImage(context, root.findViewById<ImageView>(R.id.achievementImage), achievement.imageUrl)

        // A missing reward is replaced with a default Reward, so the later reward!! calls cannot
        // throw.
        if (achievement.reward == null) {
            achievement.reward = Reward()
        }

        root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).setData(this, achievement.reward!!.tickets, AdSaveActionRpcRequest.ACHIEVEMENT, false, null)

        // The non-breaking space keeps the tier word and its Roman numeral on one line; the text
        // reads as title, tier word, numeral, then the achieved text.
        root.findViewById<TextView>(R.id.achievemenTitle).text = "${achievement.getTitle(context!!)} ${getString(R.string.text_tier)}\u00a0${RomanNumerals.toRoman(achievement.tier)}. ${getString(R.string.text_achieved)}"
        root.findViewById<TextView>(R.id.subtitle).text = achievement.getSubtitle(context!!, true)
        root.findViewById<TextView>(R.id.reward).text = achievement.reward!!.tickets.toString()

        // Shows the balance reduced by the reward, and increaseTicket in playTicketAnimation adds
        // the tickets back once the animation loads. With a reward of 50 the bar first drops by
        // 50, then rises by 50, or by 100 if the reward was doubled.
        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).editTickets(achievement.reward!!.tickets * -1)

        // Posted 150 ms later, after the view returned from onCreateView has had a chance to be
        // laid out, because launchConfetti reads the confetti view's position and size.
        Handler().postDelayed({ launchConfetti(this) }, 150L)

        disabledState.observe(viewLifecycleOwner, Observer { disabled ->
            root.findViewById<RewardedVideoButtonsView>(R.id.rewardedVideoButtonsView).disabledButtons(disabled)
        })
    }

    /**
     * The multiplier is not used here and only the doubled flag chooses the path; both paths end
     * in playTicketAnimation.
     */
    override fun claimed(multiplier: Float, doubled: Boolean) {
        if (doubled) applyDoubledReward() else onNotDoubled()
    }

    private fun applyDoubledReward() {
        // The label is written before the count is doubled, so a reward of 50 reads 2x50 while the
        // animation and the balance then use 100.
        root.findViewById<TextView>(R.id.reward).text = "2x${achievement.reward!!.tickets}"
        achievement.reward!!.tickets *= 2
        playTicketAnimation()
    }

    private fun onNotDoubled() {
        playTicketAnimation()
    }

    /**
     * Builds start and end points in window coordinates, both shifted up by part of the screen
     * height. The end is the balance bar's ticket icon raised by half the screen, and the start is
     * the centre of the reward image raised by 45 percent. With a screen 2000 px tall and a 100 px
     * image at (400, 1200), the start becomes (450, 350) and the end's y drops by 1000.
     */
    private fun playTicketAnimation() {
        if (context == null) return

        val topLocation = root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).ticketsImageLocation
        topLocation[1] -= (AppUtils.getScreenHeight() * 0.5).toInt()

        val location = IntArray(2)
        root.findViewById<ImageView>(R.id.ticketRewardImage).getLocationInWindow(location)
        location[0] += root.findViewById<ImageView>(R.id.ticketRewardImage).width / 2
        location[1] += root.findViewById<ImageView>(R.id.ticketRewardImage).height / 2
        location[1] -= (AppUtils.getScreenHeight() * 0.45).toInt()

        // TicketAnimator returns a Lottie JSON string, which is parsed asynchronously. The
        // listener credits the balance and plays the animation only if the composition loaded and
        // the Lottie view is still found.
        val lottie = TicketAnimator.buildTicketAnimation(achievement.reward!!.tickets, context, location, topLocation)
        try {
            LottieCompositionFactory.fromJsonString(lottie, null).addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    if (composition != null && root.findViewById<LottieAnimationView>(R.id.lottieView) != null) {
                        app.log.Logger.instance.debug("Lottie animation loaded")
                        root.findViewById<UserBalanceActionBar>(R.id.userBalanceView).increaseTicket(achievement.reward!!.tickets)
                        root.findViewById<LottieAnimationView>(R.id.lottieView).setComposition(composition)
                        root.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                    }
                }
            })
        } catch (e: JSONException) { app.log.Logger.instance.error("Unable to load lottie animation"); e.printStackTrace() }

        // The dismissal is scheduled three seconds after this call, whether or not the animation
        // loaded.
        Handler().postDelayed({ dismissAfterDelay(this) }, 3000L)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}

/*
 * Runs a scripted lucky-wheel spin for onboarding that asks the wheel to stop on a prize chosen in
 * advance. setData stores the prize and items, finds the prize's index and wires the spin button.
 * A click starts the wheel toward that index and disables the button parts. When the wheel reports
 * the selected item, claimReward sends a point near the wheel pointer to the callback's ticket
 * animation, then schedules the callback's next steps.
 */
package com.galvibex.android.app.view.onboarding

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.dialog.TicketAnimationCallback
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.Reward
import com.galvibex.android.app.view.lucky_wheel.LuckyItem
import com.galvibex.android.app.view.lucky_wheel.LuckyWheelView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.layout_onboarding_wheel_2.view.*
import app.util.AppUtils

class OnboardingWheelView2: FrameLayout {
    lateinit var root: View
    val NUMBER_OF_ROUND = 3
    val TIME_PER_ROUND = 150
    var myPrize: Reward? = null
    var luckyItems: ArrayList<LuckyItem> = arrayListOf()
    var onboardingFragmentCallback: TicketAnimationCallback? = null

    /**
     * Only an attribute-set constructor exists, so the view is normally built by layout inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    fun claimReward() {
        // Before setData runs, myPrize is null and nothing happens.
        if (myPrize != null) {

            val position: IntArray = IntArray(2)
            luckyWheel.getPointerImage().getLocationInWindow(position)
            position[0] += luckyWheel.getPointerImage().width/2
            // Example: a pointer at window x 500 with width 60 on a 2000 px screen gives x 530,
            // and y moves up 1100 px from the pointer's top edge.
            position[1] -= (AppUtils.getScreenHeight() * 0.55).toInt()

            onboardingFragmentCallback?.startTicketAnimation(position)
            // Only money prizes for an anonymous user get onAnimationEnd, at 2 s; moveToNext
            // follows at 5 s in every case.
            if (myPrize!!.getType() == Reward.Type.MONEY && Profile.getLoggedInUser().isAnonymous) {
                Handler().postDelayed( {
                    onboardingFragmentCallback?.onAnimationEnd()
                }, 2000)
            }
            Handler().postDelayed( {
                onboardingFragmentCallback?.moveToNext()
            }, 5000)
        }
    }

    fun setData(myPrize: Reward, luckyItems: ArrayList<LuckyItem>, onboardingFragmentCallback: TicketAnimationCallback){
        this.myPrize = myPrize
        this.luckyItems = luckyItems
        this.onboardingFragmentCallback = onboardingFragmentCallback

        spin.setOnTouchListener(PressEffectListener(spin, PressEffectListener.Type.BUTTON_SOLID))
        var myPrizeIndex = 0
        for((index, item) in luckyItems.withIndex()){
            // The last item whose id matches wins; with no match, the wheel targets index 0.
            if(item.id == myPrize.id)myPrizeIndex = index
        }

        spin.setOnClickListener {
            AppUtils.playSound(context, R.raw.sound_lucky_wheel)
            luckyWheel.startLuckyWheelWithTargetIndex(myPrizeIndex)
            // Nothing in this class re-enables these, so each view allows one spin.
            spin.isEnabled = false
            spinText.isEnabled = false
            spinBackground.isEnabled = false
            spin.elevation = 0f

            title.visibility = View.INVISIBLE
            subtitle.visibility = View.INVISIBLE
            finger.visibility = View.INVISIBLE
        }

        luckyWheel.setRound(NUMBER_OF_ROUND)
        luckyWheel.setTimePerRound(TIME_PER_ROUND)
        luckyWheel.setLuckyRoundItemSelectedListener(object : LuckyWheelView.LuckyRoundItemSelectedListener {
            override fun LuckyRoundItemSelected(index: Int) {
                claimReward()
                Handler().postDelayed( { }, 1500)
            }
        })
        luckyWheel.setData(luckyItems,false)
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_onboarding_wheel_2, this)
    }
}

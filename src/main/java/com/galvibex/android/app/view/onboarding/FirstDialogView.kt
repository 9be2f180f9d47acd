/*
 * Shows a reward dialog with the ticket count and a claim button. A claim click hands a window
 * point to the callback for a ticket animation, then calls moveToNext on the callback three
 * seconds later.
 */
package com.galvibex.android.app.view.onboarding

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.dialog.TicketAnimationCallback
import com.galvibex.android.app.R
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.view_onboarding_first_dialog.view.*
import app.util.AppUtils

class FirstDialogView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_first_dialog, this, true)
    }

    // Center of the ticket image, shifted up by a part of the screen height
    private fun getTicketPosition(): IntArray {
        val position: IntArray = IntArray(2)
        ticketReferralRewardImage.getLocationInWindow(position)
        position[0] += ticketReferralRewardImage.measuredWidth / 2
        position[1] += ticketReferralRewardImage.measuredHeight / 2
        // Example: an image at window (100, 1200) sized 200×100 on a 2000 px screen gives x = 200
        // and y = 1250 − 900 = 350.
        position[1] -= (AppUtils.getScreenHeight() * 0.45).toInt()
        return position
    }

    fun setData(ticketsCount: Int, callback: TicketAnimationCallback) {
        reward.text =ticketsCount.toString()
        claimBtn.setOnTouchListener(PressEffectListener(claimBtn, PressEffectListener.Type.BUTTON))
        claimBtn.setOnClickListener {
            callback.startTicketAnimation(getTicketPosition())
            // Each click posts its own delayed call, so repeated clicks start repeated animations
            // and repeated moveToNext calls.
            Handler().postDelayed({callback.moveToNext()}, 3000)
        }
    }
}

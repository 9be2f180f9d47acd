/*
 * Fills a second onboarding dialog with fixed content: an end-time line, a description asking the
 * user to collect 5000 (formatted with AppUtils), and a collect-tickets label. It also makes the
 * close button call moveToNext on the callback. The views show none of this content until setData
 * runs.
 */
package com.galvibex.android.app.view.onboarding

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.dialog.TicketAnimationCallback
import com.galvibex.android.app.R
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.view_onboarding_second_dialog.view.*
import app.util.AppUtils

class SecondDialogView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_second_dialog, this, true)
    }

    fun setData(callback: TicketAnimationCallback) {
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
        closeBtn.setOnClickListener {
            callback.moveToNext()
        }

        // The remaining time is fixed text joined to the resource string with one space, not
        // computed from any clock.
        time.text = context.getString(R.string.text_ends_in) + " " + "2d 17h 15m"
        val str = context.getString(R.string.collect_at_least_x_to_enter_the_draw, AppUtils.formatLargeNumber(5000))
        description.setText(str,null)
        // The cast selects the setText overload that takes a Bitmap parameter.
        collectTickets.setText(context.getString(R.string.text_collect_tickets), null as Bitmap?)
    }
}

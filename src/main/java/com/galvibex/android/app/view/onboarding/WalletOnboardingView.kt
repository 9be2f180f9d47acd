/*
 * Shows the wallet onboarding screen. On construction it inflates its layout and fills the title
 * with the minimum withdrawal amount taken from remote config. setData then shows a balance and
 * wires the OK button to advance the caller's flow, so the button does nothing until setData has
 * run.
 */
package com.galvibex.android.app.view.onboarding

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.dialog.TicketAnimationCallback
import com.galvibex.android.app.R
import com.galvibex.android.app.view.TextViewWithImage
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.galvibex.android.app.config.RemoteConfig
import kotlinx.android.synthetic.main.view_onboarding_wallet.view.*
import app.util.AppUtils

class WalletOnboardingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The remote-config value (default 10) is multiplied by 100, so the default becomes 1000, the
     * same unit setData passes to formatCurrency.
     */
    val MIN_DOLARS_CENT = RemoteConfig.getInt("wallet_min_withdrawal_limit", 10) * 100

    init {
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_wallet, this, true)
        setWidget()
    }

    private fun setWidget() {
        val image = findViewById<TextViewWithImage>(R.id.title)
        val text = Html.fromHtml(context.getString(R.string.text_reach_x_to_withdraw2, AppUtils.formatCurrency(MIN_DOLARS_CENT)))
        image.setText(text, null)
    }

    fun setData(usdCents: Int, callback: TicketAnimationCallback?) {

        okBtn.setOnTouchListener(PressEffectListener(okBtn, PressEffectListener.Type.BUTTON))
        // With a null callback the tap does nothing, but the press animation still plays.
        okBtn.setOnClickListener {
            callback?.moveToNext()
        }

        cash.text = AppUtils.formatCurrency(usdCents)
    }

}

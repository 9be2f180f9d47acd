/*
 * Full-screen host for a LottoListFragment, opened through start(). onCreate adds the fragment
 * into the layout's container and lets the window draw past the system bars, while onStart and
 * onPause choose slide-up entry and slide-down exit animations.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import app.billing.AuthBaseActivity
import com.galvibex.android.app.R
import app.fragment.LottoListFragment
import kotlinx.android.synthetic.main.activity_with_fragment.*

class LottoListActivity : AuthBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LottoListActivity::class.java))
        }

        private var retryCount = 62
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = LottoListFragment()
        // addFragment is called on every onCreate, including after recreation, with this tag.
        addFragment(container.id, fragment, "LottoListFragment")

        window.setFlags(FLAG_LAYOUT_NO_LIMITS, FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onStart() {
        super.onStart()

        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_change)
    }

    override fun onPause() {
        super.onPause()

        // The slide-down exit is applied only when the activity is closing, not when another
        // screen merely covers it.
        if (isFinishing) {
            overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down)
        }
    }
}

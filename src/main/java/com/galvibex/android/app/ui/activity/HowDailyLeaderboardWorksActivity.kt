/*
 * Presents a LeaderboardInfoFragment in the shared container layout under a fixed tag and lets the
 * window extend past the screen decor. The activity slides up on start and down when finishing,
 * and it is launched with no extras through the companion start method.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity
import app.fragment.LeaderboardInfoFragment

class HowDailyLeaderboardWorksActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_with_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment: LeaderboardInfoFragment = LeaderboardInfoFragment.newInstance()
        // The tag here is a fixed string, not one taken from the fragment class.
        addFragment(
            findViewById<FrameLayout>(R.id.container).id,
            fragment,
            "HowDailyLeaderboardWorksFragment"
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun onPause() {
        super.onPause()
        // Only a finishing activity plays the slide-down exit.
        if (isFinishing) {
            overridePendingTransition(
                R.anim.anim_no_change,
                R.anim.anim_slide_down
            )
        }
    }

    override fun onStart() {
        super.onStart()
        overridePendingTransition(
            R.anim.anim_slide_up,
            R.anim.anim_no_change
        )
    }

    companion object {
        fun start(context: Context) {
            val i = Intent(context, HowDailyLeaderboardWorksActivity::class.java)
            context.startActivity(i)
        }
    }
}

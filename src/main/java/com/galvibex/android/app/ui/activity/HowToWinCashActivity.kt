/*
 * Hosts a HowToWinFragment in the window's content view and takes no extras. The activity slides
 * up on start and slides down when it finishes.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity
import app.fragment.HowToWinFragment

class HowToWinCashActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_with_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start adds the fragment; a recreated activity already has it restored, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment: HowToWinFragment = HowToWinFragment.newInstance()
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment)
                .commit()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing for another screen keeps the default transition; only finishing swaps in the
        // slide-down.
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
            val intent = Intent(context, HowToWinCashActivity::class.java)
            context.startActivity(intent)
        }
    }
}

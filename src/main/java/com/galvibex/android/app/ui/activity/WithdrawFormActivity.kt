/*
 * Hosts a withdraw form screen: launching it for a result from a fragment opens this activity,
 * which places a new form fragment into its layout container and slides in from the bottom.
 */
package com.galvibex.android.app.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity
import app.fragment.WithdrawFormFragment

class WithdrawFormActivity : BaseActivity() {

    companion object Launcher {
        /**
         * The result comes back to the calling fragment under requestId.
         */
        fun launchForResult(fragment: Fragment, requestId: Int) {
            val intent = Intent(fragment.context, WithdrawFormActivity::class.java)
            fragment.startActivityForResult(intent, requestId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding here again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val ff = WithdrawFormFragment.newInstance()
            supportFragmentManager.beginTransaction().add(com.karumi.dexter.R.id.container, ff).commit()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_with_fragment
    }

    override fun onPause() {
        super.onPause()

        // The slide-down exit runs only when the activity is closing, not when it is merely
        // paused.
        if (isFinishing) {
            overridePendingTransition(
                R.anim.anim_no_change,
                R.anim.anim_slide_down
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including returns from other screens.
        overridePendingTransition(
            R.anim.anim_slide_up,
            R.anim.anim_no_change
        )
    }
}

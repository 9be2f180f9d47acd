/*
 * Hosts a StampFragment in the window's content view and is started for a result from a fragment.
 * It uses the slide-up entry and slide-down exit shared by these screens.
 */
package com.galvibex.android.app.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity
import app.fragment.StampFragment

class HowRaffleWorksActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_with_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager brings the existing one back.
        if (savedInstanceState == null) {
            val fragment: StampFragment = StampFragment.newInstance()
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment)
                .commit()
        }
    }

    override fun onPause() {
        super.onPause()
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
        fun startForResult(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, HowRaffleWorksActivity::class.java)
            // The result goes back to the calling fragment's onActivityResult under the given
            // request code.
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}

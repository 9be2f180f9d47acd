/*
 * Shows one contest by hosting a ContestFragment built from the Contest parcelable in the launch
 * intent, inside the shared single-container layout. The activity also passes every activity
 * result on to its fragments, lets its window extend past the screen decor, and slides in from
 * below on start and back down when finishing.
 */
package com.galvibex.android.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import app.billing.AuthBaseActivity
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Contest
import app.fragment.ContestFragment

class ContestInfoActivity : AuthBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_with_fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)

        // Results arrive at the activity first, and each attached fragment then gets the same
        // request code, result code and data, so a fragment has to ignore codes that are not its
        // own.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, result)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contest = intent.getParcelableExtra<Contest>(EXTRA_CONTEST)
        val fragment = ContestFragment.newInstance(contest)
        // The tag is the name of the fragment's companion class
        addFragment(findViewById<FrameLayout>(R.id.container).id, fragment, ContestFragment.javaClass.name)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun onPause() {
        super.onPause()
        // Only a finishing activity swaps in the slide-down exit; pausing for another screen keeps
        // the normal transition.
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
        private const val EXTRA_CONTEST = "extra_contest"
    }
}

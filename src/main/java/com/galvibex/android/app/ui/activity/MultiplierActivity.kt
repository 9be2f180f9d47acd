/*
 * Hosts the fragment returned by ListViewModel.newInstance() in the container view, with slide-up
 * entry and slide-down exit animations.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.karumi.dexter.R
import app.fragment.ListViewModel

class MultiplierActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MultiplierActivity::class.java))
        }
    }

    override fun getLayoutResId() = com.galvibex.android.app.R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new fragment is built on every onCreate but added only on first creation; after
        // recreation the fragment manager restores the earlier one instead.
        val fragment = ListViewModel.newInstance()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart, so the transition is chosen each time the activity becomes visible, not
        // only when it is first created.
        overridePendingTransition(com.galvibex.android.app.R.anim.anim_slide_up,
                com.galvibex.android.app.R.anim.anim_no_change)
    }

    override fun onPause() {
        super.onPause()

        // Runs only when the activity is finishing.
        if (isFinishing) overridePendingTransition(com.galvibex.android.app.R.anim.anim_no_change,
                com.galvibex.android.app.R.anim.anim_slide_down)
    }
}

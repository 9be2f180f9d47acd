/*
 * Shows the current contest by placing a ContestPresenter fragment in the shared container layout,
 * and start and open launch it the same way.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.ContestPresenter
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * The weekly draw (the current contest).
 */
class ContestActivity : BaseActivity() {

    /**
     * The companion object is named navigator, so Java callers reach these as
     * ContestActivity.navigator, and open only forwards to start.
     */
    companion object navigator {
        fun start(context: Context) {
            context.startActivity(Intent(context, ContestActivity::class.java))
        }

        fun open(context: Context) = start(context)
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on a first start, because recreation restores the fragment already added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, ContestPresenter()).commit()
        }
    }
}

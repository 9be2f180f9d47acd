/*
 * Shows the claimable rewards by placing ClaimingFragment in the shared container layout, and
 * start passes no extras.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.ClaimingFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * Rewards waiting to be claimed (lottos, raffles, squad tickets).
 */
class ClaimingActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ClaimingActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on a first start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, ClaimingFragment()).commit()
        }
    }
}

/*
 * Shows the booster screen by placing the fragment from BoosterFragment.create in the shared
 * container layout, and start passes no extras.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.BoosterFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * The booster screen (the active multiplier and its countdown).
 */
class BoosterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BoosterActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager brings back the existing fragment, so it is added
        // only on a first start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, BoosterFragment.create()).commit()
        }
    }
}

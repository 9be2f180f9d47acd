/*
 * Hosts Arc8PromoFragment in the shared single-container layout, and start is its only entry, with
 * no extras.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.Arc8PromoFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * What the Gmee token is, with the link to the app that uses it.
 */
class AboutGmeeTokenActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutGmeeTokenActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a first start, because after recreation the fragment manager restores the
        // fragment it already holds, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, Arc8PromoFragment()).commit()
        }
    }
}

/*
 * Opens the voucher list. `start` launches the activity, and on a fresh start `onCreate` places
 * the fragment from `SwipeListViewModel.create` into the container of the shared single-fragment
 * layout.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.SwipeListViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * The player's vouchers (the swipe list of won vouchers).
 */
class VouchersActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VouchersActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its restored fragment; adding again would stack a second list
        // over it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, SwipeListViewModel.create()).commit()
        }
    }
}

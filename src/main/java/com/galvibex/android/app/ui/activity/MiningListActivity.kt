/*
 * Hosts a MiningFragment in the window content area and forwards permission results to it.
 * onCreate reuses the fragment found in the content area after recreation or creates a new one. It
 * adds the fragment only when it is not already attached and keeps the reference for forwarding.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity
import app.fragment.MiningFragment

class MiningListActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MiningListActivity::class.java))
        }
    }

    private var fragment: MiningFragment? = null

    override fun getLayoutResId(): Int = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast yields null when the content area holds another fragment type or none,
        // which falls through to MiningFragment.create().
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content) as? MiningFragment ?: MiningFragment.create()
        this.fragment = fragment
        // The isAdded check keeps a restored fragment from being added a second time.
        if (!fragment.isAdded) supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()

        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    override fun onStart() {
        super.onStart()

        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_change)
    }

    override fun onPause() {
        super.onPause()

        if (isFinishing) {
            overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

/*
 * Shows one Mining in a MiningDetailFragment placed directly in the window content area. start()
 * packs the Mining as a Parcelable extra under miningKey, and onCreate reads it back and either
 * hands it to a fragment the fragment manager restored or creates and adds a new one. The fragment
 * reference is kept so permission results delivered to the activity can be forwarded to it.
 * onStart picks a slide-up entry animation, and onPause picks a slide-down exit when finishing.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import com.galvibex.android.app.R
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.ui.activity.base.BaseActivity
import app.fragment.MiningDetailFragment

class MiningActivity : BaseActivity() {

    /**
     * Null until onCreate runs, then set to the restored or the new fragment so that
     * onRequestPermissionsResult can reach it.
     */
    private var fragment: MiningDetailFragment? = null

    override fun getLayoutResId() = R.layout.activity_with_fragment

    companion object {

        val miningKey: String = "mining"

        fun start(context: Context, mining: Mining) {
            val intent = Intent(context, MiningActivity::class.java)
            intent.putExtra(MiningActivity.miningKey, mining as Parcelable)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read as nullable, so a missing extra is passed on to the fragment as null.
        val model = intent.getParcelableExtra<Mining?>(MiningActivity.miningKey)

        val restored = supportFragmentManager.findFragmentById(android.R.id.content)
        if (restored is MiningDetailFragment) {
            // A fragment restored after recreation gets the mining again from the intent.
            restored.setMining(model)
            fragment = restored
        } else {
            fragment = MiningDetailFragment.newInstance(model)
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment!!).commit()
        }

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

        // The safe call skips forwarding if onCreate has not yet set the fragment.
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

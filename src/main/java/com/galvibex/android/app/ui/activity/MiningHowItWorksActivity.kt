/*
 * Shows explanatory content for an optional Mining through a MiningInfoFragment in the window
 * content area. start() accepts a null Mining and stores it as a nullable Parcelable extra.
 * onCreate reads that extra back and passes it either to a fragment restored after recreation or
 * to a newly added one. No fragment reference is kept, and the window may draw past the system
 * bars.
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
import app.fragment.MiningInfoFragment

class MiningHowItWorksActivity : BaseActivity() {

    companion object {

        val miningKey: String = "mining"

        fun start(context: Context, mining: Mining?) {
            val intent = Intent(context, MiningHowItWorksActivity::class.java)
            // The cast to a nullable Parcelable lets a null mining be put as the extra, so the
            // fragment can receive null.
            intent.putExtra(miningKey, mining as Parcelable?)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val model = intent.getParcelableExtra<Mining?>(miningKey)
        val restored = supportFragmentManager.findFragmentById(android.R.id.content)
        if (restored is MiningInfoFragment) {
            // A fragment restored after recreation gets the mining again from the intent.
            restored.setMining(model)
        } else {
            val fragment = MiningInfoFragment.newInstance(model)
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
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
}

/*
 * Shows the team view of one Mining in a MiningFriendsFragment. start() requires a non-null Mining
 * and passes it as a Parcelable extra. onCreate reads it back and gives it to a restored fragment
 * or to a newly created one added to the content area, then lets the window extend past the system
 * bars. Entry slides up in onStart, and exit slides down when onPause sees the activity finishing.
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
import app.fragment.MiningFriendsFragment

class MiningTeamActivity : BaseActivity() {

    companion object {

        val miningKey: String = "mining"

        fun start(context: Context, mining: Mining) {
            val intent = Intent(context, MiningTeamActivity::class.java)
            intent.putExtra(miningKey, mining as Parcelable)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is expected here because start() always puts it under miningKey.
        val model = intent.getParcelableExtra<Mining>(miningKey)
        val restored = supportFragmentManager.findFragmentById(android.R.id.content)
        if (restored is MiningFriendsFragment) {
            // A fragment restored after recreation gets the mining again from the intent.
            restored.setMining(model)
        } else {
            val fragment = MiningFriendsFragment.newInstance(model)
            // Only a fresh fragment is added; a restored one is already attached to the content
            // area.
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

        // The slide-down exit is chosen only when the activity is closing, not when another screen
        // covers it.
        if (isFinishing)
            overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down)
    }
}

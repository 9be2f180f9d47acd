/*
 * Shows a HighScoresFragment for a leaderboard type and user id read from the launch intent. It
 * uses the same slide-up entry and slide-down exit as the other single-fragment screens.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.karumi.dexter.R
import app.fragment.HighScoresFragment
import app.viewmodel.LeaderboardViewModel

class GameListActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return com.galvibex.android.app.R.layout.activity_with_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the intent carries no type extra.
        val type = intent.getSerializableExtra(EXTRA_TYPE) as LeaderboardViewModel.LeaderboardType
        // Falls back to 0 when no int extra is stored under this key.
        val userId = intent.getIntExtra(EXTRA_USER_ID, 0)
        val fragment: HighScoresFragment = HighScoresFragment.newInstance(
            type,
            userId
        )
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }

    override fun onPause() {
        super.onPause()
        // The slide-down exit plays only when the activity is finishing, not when another screen
        // covers it.
        if (isFinishing) {
            overridePendingTransition(
                com.galvibex.android.app.R.anim.anim_no_change,
                com.galvibex.android.app.R.anim.anim_slide_down
            )
        }
    }

    override fun onStart() {
        super.onStart()
        overridePendingTransition(
            com.galvibex.android.app.R.anim.anim_slide_up,
            com.galvibex.android.app.R.anim.anim_no_change
        )
    }

    companion object {
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_USER_ID = "extra_user_id"
        fun start(context: Context, type: LeaderboardViewModel.LeaderboardType, userId: Int?) {
            val intent = Intent(context, GameListActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_USER_ID, userId)
            context.startActivity(intent)
        }
    }
}

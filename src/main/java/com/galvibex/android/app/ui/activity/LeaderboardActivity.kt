/*
 * Hosts the leaderboard screen. `start` (or its alias `launch`) opens the activity, and `onCreate`
 * puts one `LeaderboardFragment` into the container of the shared single-fragment layout.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.LeaderboardFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * The daily tickets leaderboard.
 */
class LeaderboardActivity : BaseActivity() {

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LeaderboardActivity::class.java))
        }

        fun launch(context: Context) = start(context)
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment already in the container, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, LeaderboardFragment()).commit()
        }
    }
}

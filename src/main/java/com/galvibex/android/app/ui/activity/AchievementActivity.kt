/*
 * Shows one achievement. open packs the achievement and the own-profile flag into the launch
 * intent, and onCreate unpacks both to build AchievementDetailFragment in the shared container
 * layout. open must be the way in, because onCreate needs the achievement extra.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.AchievementDetailFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Achievement
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * One achievement's details; isMyProfile tells whether it is the player's own.
 */
class AchievementActivity : BaseActivity() {

    companion object {
        /**
         * The keys are private, so only open writes the extras that onCreate reads back.
         */
        private const val EXTRA_ACHIEVEMENT = "extra_achievement"
        private const val EXTRA_IS_MY_PROFILE = "extra_is_my_profile"

        fun open(context: Context, achievement: Achievement, isMyProfile: Boolean) {
            val intent = Intent(context, AchievementActivity::class.java)
            intent.putExtra(EXTRA_ACHIEVEMENT, achievement)
            intent.putExtra(EXTRA_IS_MY_PROFILE, isMyProfile)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on a first start, because a recreated activity gets its fragment back from
        // the fragment manager.
        if (savedInstanceState == null) {
            // The !! throws if the activity was launched without the achievement extra, while a
            // missing flag reads as false.
            val fragment = AchievementDetailFragment.newInstance(
                intent.getParcelableExtra(EXTRA_ACHIEVEMENT)!!, intent.getBooleanExtra(EXTRA_IS_MY_PROFILE, false))
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }
}

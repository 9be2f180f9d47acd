package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.UserHighscoresFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * A player's profile: the header and game highscores of the user whose id comes as
 * "extra_profile_id".
 */
class ProfileActivity : BaseActivity() {

    companion object navigator {
        private const val EXTRA_PROFILE_ID = "extra_profile_id"

        fun open(context: Context, userId: Int) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra(EXTRA_PROFILE_ID, userId)
            context.startActivity(intent)
        }

        fun openProfile(context: Context, userId: Int) = open(context, userId)
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = UserHighscoresFragment.newInstance(intent.getIntExtra(EXTRA_PROFILE_ID, -1))
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }
}

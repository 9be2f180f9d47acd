/*
 * Opens a battle. start packs the battle and an optional screen name into the intent, and onCreate
 * hands both to BattleFragment in the shared container layout.
 */
package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.billing.BillingActivity
import app.fragment.BattleFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.model.ScreenName

/**
 * A battle; a billing activity, as its fragment's in-game shop needs one.
 */
class BattleActivity : BillingActivity() {

    companion object {
        private const val EXTRA_BATTLE = "extra_battle"
        private const val EXTRA_SCREEN_NAME = "extra_screen_name"

        fun start(context: Context, battle: NewBattle, screenName: ScreenName?) {
            val intent = Intent(context, BattleActivity::class.java)
            // The cast picks the Parcelable overload of putExtra, which matches the
            // getParcelableExtra read in onCreate.
            intent.putExtra(EXTRA_BATTLE, battle as android.os.Parcelable)
            // screenName may be null, and onCreate then passes null on to the fragment.
            intent.putExtra(EXTRA_SCREEN_NAME, screenName)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on a first start, since recreation restores the fragment already held.
        if (savedInstanceState == null) {
            // The battle extra is required, so !! throws without it, while a missing screen name
            // arrives as null.
            val fragment = BattleFragment.newInstance(
                intent.getParcelableExtra(EXTRA_BATTLE)!!, intent.getParcelableExtra(EXTRA_SCREEN_NAME))
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }
}

/*
 * Shows the prize table of a lotto. The caller's Lotto prizes travel as a parcelable list extra.
 * onCreate hands them to a LottoPrizesFragment placed in the window's content view, and it reuses
 * a fragment that survived recreation instead of adding another.
 */
package com.galvibex.android.app.ui.activity

import android.content.Intent
import android.os.Bundle
import com.galvibex.android.app.model.LottoPrize
import androidx.fragment.app.Fragment
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.ui.activity.base.BaseActivity
import app.fragment.LottoPrizesFragment

class HowLottoWorksActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_with_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the intent has no prize list, so the screen should be launched through
        // startFromFragment.
        val prizes = intent.getParcelableArrayListExtra<LottoPrize>(
            EXTRA_LOTTO_PRIZES
        )!!
        // The lookup uses the same container id that the fragment is added under below.
        val restored = supportFragmentManager.findFragmentById(android.R.id.content)
        if (restored is LottoPrizesFragment) {
            // A fragment restored after recreation gets the prizes again from the intent.
            restored.prizes = prizes
            return
        }
        val fragment: LottoPrizesFragment = LottoPrizesFragment.newInstance()
        // The prizes are set as a property rather than passed as fragment arguments, which is why
        // the restore path has to set them again.
        fragment.prizes = prizes
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment)
            .commit()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            overridePendingTransition(
                R.anim.anim_no_change,
                R.anim.anim_slide_down
            )
        }
    }

    override fun onStart() {
        super.onStart()
        overridePendingTransition(
            R.anim.anim_slide_up,
            R.anim.anim_no_change
        )
    }

    companion object {
        private const val EXTRA_LOTTO_PRIZES = "extra_lotto_prizes"
        /**
         * Only the Lotto's prize list is passed on, and the activity is started from the calling
         * fragment.
         */
        fun startFromFragment(fragment: Fragment, lotto: Lotto) {
            val intent = Intent(fragment.context, HowLottoWorksActivity::class.java)
            intent.putParcelableArrayListExtra(
                EXTRA_LOTTO_PRIZES,
                lotto.prizes
            )
            fragment.startActivity(intent)
        }
    }
}

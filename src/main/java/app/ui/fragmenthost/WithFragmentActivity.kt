/*
 * Hosts MissionsFragment in an activity that slides up when it starts and slides down when it
 * finishes; start launches it from any given context. The fragment is added on the first creation
 * only, and the transitions are requested in onStart and onPause.
 */
package app.ui.fragmenthost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fragment.MissionsFragment
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.karumi.dexter.R

class WithFragmentActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WithFragmentActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set fragment here
        val fragment = MissionsFragment.create()

        // The fragment is added only on the first onCreate, and the container id comes from the layout
        // returned by getLayoutResId.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        }
    }

    override fun onPause() {
        super.onPause()
        // Checked so that a pause without finishing, such as going to the background, does not
        // request the slide-down.
        if (isFinishing) {
            overridePendingTransition(
                com.galvibex.android.app.R.anim.anim_no_change,
                com.galvibex.android.app.R.anim.anim_slide_down
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning to the activity also requests the slide-up.
        overridePendingTransition(
            com.galvibex.android.app.R.anim.anim_slide_up,
            com.galvibex.android.app.R.anim.anim_no_change
        )
    }

    override fun getLayoutResId(): Int = com.galvibex.android.app.R.layout.activity_with_fragment
}

package com.galvibex.android.app.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.billing.AuthBaseActivity
import app.fragment.LottoListener
import com.galvibex.android.app.R

/**
 * One lotto: pick the numbers and enter. Opened for a result, so the list reloads on return. An
 * AuthBaseActivity, as the sign-up dialog that too few tickets bring up needs one for its host.
 */
class LottoActivity : AuthBaseActivity() {

    companion object {
        private const val EXTRA_LOTTO_ID = "extra_lotto_id"

        fun requestCode() = 4207

        fun openLotto(fragment: Fragment, lottoId: Int) {
            val intent = Intent(fragment.requireContext(), LottoActivity::class.java)
            intent.putExtra(EXTRA_LOTTO_ID, lottoId)
            fragment.startActivityForResult(intent, requestCode())
        }
    }

    override fun getLayoutResId() = R.layout.activity_with_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // LottoListener hands its luckyNumber to loadLotto as the lotto's id.
            val fragment = LottoListener().apply { luckyNumber = intent.getIntExtra(EXTRA_LOTTO_ID, -1) }
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }
}

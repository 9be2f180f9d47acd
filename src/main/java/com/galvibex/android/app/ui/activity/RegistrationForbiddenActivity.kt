package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * Shown when the server refuses a registration (error 1074): it says that signing up is not
 * available for this user.
 */
class RegistrationForbiddenActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RegistrationForbiddenActivity::class.java))
        }
    }

    override fun getLayoutResId() = R.layout.activity_registration_forbidden
}

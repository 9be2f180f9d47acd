package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.billing.AuthBaseActivity
import app.fragment.MyProfileViewModel
import app.fragment.UserHighscoresFragment
import app.util.AppPrefs
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.ui.fragment.dialog.ChangeEndpointDialogFragment
import com.galvibex.android.app.ui.fragment.dialog.ChangeGameEndpointDialogFragment
import com.galvibex.android.app.ui.fragment.dialog.LogoutDialogFragment

/**
 * A player's profile, for the user whose id comes as "extra_profile_id": the player's own id shows
 * their profile and settings (MyProfileViewModel), whose dialogs answer here; any other id that
 * player's header and game highscores.
 */
class ProfileActivity : AuthBaseActivity(), LogoutDialogFragment.LogoutConfirmListener,
    ChangeEndpointDialogFragment.EndpointSelectionListener,
    ChangeGameEndpointDialogFragment.GameEndpointSelectionListener {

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
            val id = intent.getIntExtra(EXTRA_PROFILE_ID, -1)
            val fragment = if (Profile.isMyId(id)) MyProfileViewModel() else UserHighscoresFragment.newInstance(id)
            supportFragmentManager.beginTransaction().add(R.id.container, fragment).commit()
        }
    }

    override fun onLogoutConfirmed() {
        (supportFragmentManager.findFragmentById(R.id.container) as MyProfileViewModel).logout()
    }

    /** The API endpoint picker's choice: the app's API URL setting, which ServerUrls.getApiUrl reads. */
    override fun onEndpointSelected(endpointNewApi: String) {
        System.setProperty("app.api.url", endpointNewApi)
    }

    /**
     * The game endpoint picker's choice: any endpoint turns on pref_new_endpoint (AppUtils then
     * registers no device or installation), the default ("") turns it off.
     */
    override fun onGameEndpointSelected(isEnabled: String) {
        AppPrefs.putBoolean("pref_new_endpoint", isEnabled.isNotEmpty())
    }
}

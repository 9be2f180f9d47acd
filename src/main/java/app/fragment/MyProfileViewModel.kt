package app.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.ads.InAppReview
import app.databinding.MyProfileFragmentBinding
import app.dialog.CreateProfileDialog
import app.dialog.SignUpDialog
import app.ui.fragmenthost.WithFragmentActivity
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages
import app.viewmodel.LeaderboardViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.RewardsViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.common.ServerUrls
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.service.UpdatePushNotificationStateIntentService
import com.galvibex.android.app.ui.activity.ContestRulesActivity
import com.galvibex.android.app.ui.activity.GameListActivity
import com.galvibex.android.app.ui.activity.IntroActivity
import com.galvibex.android.app.ui.activity.PrivacyPolicyActivity
import com.galvibex.android.app.ui.activity.TermsOfUseActivity
import com.galvibex.android.app.ui.fragment.dialog.ChangeEndpointDialogFragment
import com.galvibex.android.app.ui.fragment.dialog.ChangeGameEndpointDialogFragment
import com.galvibex.android.app.ui.fragment.dialog.LogoutDialogFragment

/**
 * The player's own profile and settings: fragment_my_profile, whose binding holds this screen as
 * profileViewModel and ProfileViewModel as profileData. ProfileActivity shows it for the player's
 * own id and hands it the logout dialog's answer.
 *
 * The binding's field names don't say which view each one holds, so each use names the view's id.
 */
class MyProfileViewModel : Fragment() {

    private lateinit var binding: MyProfileFragmentBinding
    private lateinit var profileData: ProfileViewModel
    /** Loads the profile covers that the edit dialog offers. */
    private lateinit var covers: RewardsViewModel

    /** Once the server has ended the session or the account, the app starts over at Intro. */
    private val toIntro = object : ProfileViewModel.LogoutCallback {
        override fun onLoggedOut() {
            activity?.let {
                IntroActivity.start(it)
                it.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        profileData = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
        covers = ViewModelProviders.of(this).get(RewardsViewModel::class.java)
        binding = MyProfileFragmentBinding.inflate(inflater, container, false)
        binding.setProfileViewModel(this)
        binding.setProfileData(profileData)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        profileData.profile.observe(viewLifecycleOwner, Observer { showProfile(it) })
        profileData.refreshAll()
        covers.loadProfileCovers()
    }

    private fun setupViews() {
        binding.balanceActionBar.setParent(viewLifecycleOwner)
        binding.balanceActionBar.showBackBtn(true, activity)
        binding.refreshLayout.setOnRefreshListener { profileData.refreshAll() }
        binding.cardView.setOnClickListener { editProfile() } // editBtn
        binding.shareButton.setOnClickListener { // saveYourProgressBtn
            SignUpDialog.create(null, null).show(requireActivity().supportFragmentManager, SignUpDialog.getTag())
        }
        // Clicks, not checked changes: showing the profile sets the switches without sending them.
        binding.notificationSwitch.setOnClickListener {
            UpdatePushNotificationStateIntentService.start(requireContext(), binding.notificationSwitch.isChecked)
        }
        binding.soundSwitch.isChecked = AppPrefs.getBooleanOr("pref_sounds_enabled", true)
        binding.soundSwitch.setOnClickListener { AppPrefs.putBoolean("pref_sounds_enabled", binding.soundSwitch.isChecked) }
        binding.linkButton.setOnClickListener { InAppReview.requestReview(requireActivity()) } // rateAppBtn
        // The app names no community page, so the Facebook and Instagram row stays hidden.
        binding.actionsLayout.visibility = View.GONE // socialsLayout
        binding.infoLayout.setOnClickListener { // showUserHighscoresBtn
            GameListActivity.start(requireContext(), LeaderboardViewModel.LeaderboardType.MY_HIGHSCORE, Profile.getLoggedInUser()?.id)
        }
        binding.walletLayout.setOnClickListener { AppUtils.openCustomTab(requireContext(), AppLinks.getWikiUrl()) } // faqsBtn
        binding.socialLayout.setOnClickListener { PrivacyPolicyActivity.start(requireContext()) } // privacyPolicyBtn
        binding.squadLayout.setOnClickListener { TermsOfUseActivity.start(requireContext()) } // termsAndConditionBtn
        binding.accountLayout.setOnClickListener { ContestRulesActivity.start(requireContext()) } // contestRulesBtn
        binding.referralLayout.setOnClickListener { // logoutBtn
            LogoutDialogFragment().show(requireActivity().supportFragmentManager, LogoutDialogFragment.TAG)
        }
        binding.statsLayout.setOnClickListener { // deleteAccountBtn
            AlertDialog.Builder(requireContext())
                .setMessage("Delete your account? This cannot be undone.")
                .setPositiveButton(android.R.string.ok) { _, _ -> profileData.deleteAccount(toIntro) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        binding.settingsLayout.setOnClickListener { WithFragmentActivity.start(requireContext()) } // gameMissionBtn
        // testBtn: a tap picks the API endpoint, a long press the game endpoint; ProfileActivity
        // takes their choice.
        binding.optionsLayout.setOnClickListener {
            showPicker(ChangeEndpointDialogFragment(), "actual_endpoint_new_api", ServerUrls.getApiUrl())
        }
        binding.optionsLayout.setOnLongClickListener {
            showPicker(ChangeGameEndpointDialogFragment(), "actual_game_endpoint", "")
            true
        }
        binding.nameText.text = AppUtils.getAppVersionName() // appVersion
    }

    private fun showProfile(profile: Profile?) {
        binding.refreshLayout.isRefreshing = false
        if (profile == null) return
        AvatarImages.loadAvatarWithFallback(binding.avatarImage, profile.photo, R.drawable.ic_avatar_placeholder)
        binding.versionText.text = profile.fullName // name
        binding.emailText.text = "@${profile.nickName}" // nickname
        binding.notificationSwitch.isChecked = profile.isPushAllowed
        // Only a guest has progress to save by signing up.
        binding.shareButton.visibility = if (profile.isAnonymous) View.VISIBLE else View.GONE // saveYourProgressBtn
    }

    private fun editProfile() {
        CreateProfileDialog.create(covers.avatars, object : CreateProfileDialog.ProfileSavedListener {
            override fun onProfileSaved() {
                profileData.refreshAll()
            }
        }).show(requireActivity().supportFragmentManager, CreateProfileDialog.tag)
    }

    private fun showPicker(picker: DialogFragment, key: String, current: String) {
        picker.arguments = Bundle().apply { putString(key, current) }
        picker.show(requireActivity().supportFragmentManager, picker.javaClass.simpleName)
    }

    /** What the logout dialog's confirmation does (through ProfileActivity, its host). */
    fun logout() = profileData.logout(toIntro)
}

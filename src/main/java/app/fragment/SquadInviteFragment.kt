/*
 * Builds the squad invite screen. onCreateView gets a SquadViewModel, inflates the binding, wires
 * the share and info click handlers, starts observing membersCountData and then asks the view
 * model to load squad info. Each emission redraws the whole screen from view model fields: the
 * placeholder or the friends panel, the money row, the ticket and percentage texts and the
 * description, and it hides the loading indicator. Both share actions pass the logged-in profile's
 * share URL to AppUtils.shareProfile.
 */
package app.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.databinding.SquadFragmentBinding
import app.dialog.InviteDialogs
import app.viewmodel.SquadViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppUtils

class SquadInviteFragment : Fragment() {

    /**
     * create takes no arguments, so the fragment is built without any Bundle arguments.
     */
    companion object Factory {
        fun create() = SquadInviteFragment()
    }

    /**
     * Assigned at the start of onCreateView, before any click handler or observer that reads it is
     * set up.
     */
    private lateinit var viewModel: SquadViewModel

    private fun bindViews(binding: SquadFragmentBinding) {
        binding.inviteButton.setOnClickListener { shareProfileUrl(it) }
        binding.balanceActionBar.showCrossBtn(true, activity)
        binding.infoBtn.setOnTouchListener(PressEffectListener(binding.infoBtn, PressEffectListener.Type.BUTTON_SOLID))
        binding.infoBtn.setOnClickListener { onInfoClicked(it) }

        // The footer's press effect is drawn on the info button
        binding.footerLayout.setOnTouchListener(PressEffectListener(binding.infoBtn, PressEffectListener.Type.BUTTON_SOLID))
        binding.footerLayout.setOnClickListener { shareReferralUrl(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProviders.of(this).get(SquadViewModel::class.java)

        val binding: SquadFragmentBinding = SquadFragmentBinding.inflate(inflater, container, false)
        val context = context
        // Without a context only the inflated root is returned: no listeners, observer or load
        // call are set up, so the screen stays as inflated.
        if (context == null) {
            return binding.getRoot()
        }
        binding.setViewModel(this)
        bindViews(binding)
        observeSquadState(binding)
        viewModel.loadSquadInfo()
        return binding.getRoot()
    }

    private fun shareProfileUrl(view: View) {
        // When no user is logged in, the URL passed here is null.
        AppUtils.shareProfile(activity, Profile.getLoggedInUser()?.getShareUrl());
    }


    private fun onInfoClicked(view: View) {
        showInviteDialog()
    }

    private fun shareReferralUrl(view: View) {
        AppUtils.shareProfile(activity, Profile.getLoggedInUser()?.getShareUrl());
    }

    private fun showInviteDialog() {
        InviteDialogs.buildGameeInviteInfoDialogFragment().show(
            requireActivity().supportFragmentManager,
            InviteDialogs.FRIENDS_INVITE_INFO_DIALOG
        )
    }

    fun observeSquadState(binding: SquadFragmentBinding) {
        // Bound to viewLifecycleOwner so the callback stops with the view and does not touch the
        // binding after the view is destroyed. The emitted value is ignored, and every shown value
        // is read from the view model.
        viewModel.membersCountData.observe(viewLifecycleOwner) {
            // An empty invited list shows the content frame. Otherwise the friends panel is shown
            // and given the invited users and the member count.
            if (viewModel.invitedUsers.isEmpty()) {
                binding.contentFrame.setVisibility(View.VISIBLE)
                binding.friendsPanel.setVisibility(View.GONE)
            } else {
                binding.contentFrame.setVisibility(View.GONE)
                binding.friendsPanel.setVisibility(View.VISIBLE)
                binding.friendsPanel.setData(
                    viewModel.invitedUsers,
                    viewModel.squadMembersCount
                );
            }

            val moneyFromNewMembers: Int =
                viewModel.moneyUsdCentsRewardFromNewMembers;
            val ticketsFromNewMembers: Int =
                viewModel.ticketsRewardFromNewMembers;
            // Falls back to 10 when the result or its settings are missing. For example, with no
            // settings the balance text reads "10%".
            val percentageReward: Int =
                viewModel.squadResult?.squadSettings?.percentageSquadTicketsReward
                    ?: 10
            // The server setting wins. Otherwise the remote config value is used, with 5 as its
            // default.
            val referralMinimumGameLevel =
                viewModel.squadResult?.squadSettings?.referralMinimumGameLevelForActivation
                    ?: RemoteConfig.getInt("referral_minimum_level_for_activation", 5)

            // A zero money reward hides the divider and the buttons row and leaves the title text
            // unchanged.
            if (moneyFromNewMembers == 0) {
                binding.rootDivider.setVisibility(View.GONE)
                binding.buttonsLayout.setVisibility(View.GONE)
            } else {
                binding.rootDivider.setVisibility(View.VISIBLE)
                binding.buttonsLayout.setVisibility(View.VISIBLE)
                binding.titleText.setText(AppUtils.formatCurrency(moneyFromNewMembers))
            }

            binding.statusText.setText(
                AppUtils.formatNumberShort(ticketsFromNewMembers)
            )
            binding.balanceText.setText("$percentageReward%")
            // The percentage and the minimum level fill the string's format arguments, and the
            // result is parsed as HTML.
            binding.emptyText.setText(
                Html.fromHtml(
                    getString(
                        R.string.text_squad_description,
                        percentageReward,
                        referralMinimumGameLevel
                    )
                )
            )
            binding.loadingIndicator.setVisibility(View.GONE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Builds the invite-friends screen for mining: it fills speed, miner-count and share-link views
 * from a Mining object, then shows the friends list a ViewModel loads. Callers use newInstance,
 * which stores the Mining in a plain field before onCreateView runs. That method obtains the
 * ViewModel, inflates the binding, fills the views, starts loadFriends and then observes
 * loadingState. The friends panel is redrawn each time loading turns false.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.databinding.AbstractMiningInviteFriendsBinding
import app.dialog.MiningInfoDialog
import app.util.AppUtils
import app.util.AvatarImages
import app.viewmodel.MiningFriendsViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class MiningFriendsFragment : Fragment() {

    private lateinit var viewModel: MiningFriendsViewModel
    /**
     * Held only in this field and not in a Bundle, so it is null unless setMining ran on this
     * instance. setupViews then falls back to 0 or empty values.
     */
    private var mining: Mining? = null
    private val cachedViews: MutableMap<Int, View>
    = mutableMapOf()

    fun setMining(newMining: Mining?) {
        this.mining = newMining
    }

    private fun clearCachedViews() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
    private fun setupViews(binding: AbstractMiningInviteFriendsBinding) {
        binding.shareBtn.setOnClickListener {
            AppUtils.shareProfile(activity, Profile.getLoggedInUser()?.shareUrl)
        }
        binding.balanceActionBar.showCrossBtn(true, activity)
        // Top
        binding.speedIncreaseText.text = "+${VirtualToken.getNumberAsAcronym(mining?.speed?.upgradeIncreaseMicroToken ?: 0L)}"
        AvatarImages.loadImageObject(context, binding.speedCurrencyIcon, mining?.currency?.icon)

        // Bottom
        binding.activeMinersText.text = "${mining?.miningUser?.activeMinersCount ?: 0}"
        // The total is the per-miner increase times the number of active miners. For example, 200
        // with 5 miners gives 1000 before formatting, and a null in either value makes it 0.
        binding.totalIncreaseText.text = "+${VirtualToken.getNumberAsAcronym(
            (mining?.speed?.upgradeIncreaseMicroToken ?: 0L) * (mining?.miningUser?.activeMinersCount ?: 0)
        )}"
        AvatarImages.loadImageObject(context, binding.totalCurrencyIcon, mining?.currency?.icon)

        if(mining?.isMaxRateSpeedReached == true) {
            binding.maxRateReached.visibility = View.VISIBLE
        } else {
            binding.maxRateReached.visibility = View.GONE
        }

        binding.shareUrlText.text = Profile.getLoggedInUser()?.shareUrl
        binding.infoBtn.setOnTouchListener(PressEffectListener(binding.infoBtn, PressEffectListener.Type.BUTTON_SOLID))
        binding.infoBtn.setOnClickListener { this.showInfoDialog() }
        binding.inviteBtn.setOnTouchListener(PressEffectListener(binding.inviteBtn, PressEffectListener.Type.BUTTON_SOLID))
        binding.inviteBtn.setOnClickListener {
            AppUtils.shareProfile(activity, Profile.getLoggedInUser()?.shareUrl)
        }
        binding.shareUrlLayout.setOnTouchListener(PressEffectListener(binding.shareUrlLayout, PressEffectListener.Type.BUTTON_SOLID))
        binding.shareUrlLayout.setOnClickListener {
            // With no logged-in user, an empty string is copied.
            AppUtils.copyToClipboard(context, Profile.getLoggedInUser()?.shareUrl ?: "")
        }

        // rate image
        if( (mining?.miningUser?.activeMinersCount ?: 0) > 0) {
            // Green circles and the speed-cap denominator are shown only when there is at least
            // one active miner. Otherwise the image is red and the cap text is cleared.
            binding.rateImage.setImageResource(R.drawable.ic_green_circles)
            binding.speedCapText.text = "/${mining?.upgradeSpeedCapCount}"
        } else {
            binding.rateImage.setImageResource(R.drawable.ic_red_circles)
            binding.speedCapText.text = ""
        }
    }
    private fun showInfoDialog() {
        // Fragment dialog
        MiningInfoDialog
            .newInstance()
            .show(requireActivity().supportFragmentManager, MiningInfoDialog.getFragmentTag())
    }
    private fun observeViewModel(binding: AbstractMiningInviteFriendsBinding) {

        // The observer is bound to viewLifecycleOwner, so it stops once the view is destroyed and
        // never touches a stale binding.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                binding.loadingView.visibility = View.VISIBLE
            } else {
                binding.loadingView.visibility = View.GONE
                updateFriendsPanel(binding);
            }
        })
    }
    private fun updateFriendsPanel(binding: AbstractMiningInviteFriendsBinding) {
        binding.ticketsRewardText.text = AppUtils.formatAmount(viewModel.ticketsReward)

        // An empty list hides the title and the panel and shows the no-friends placeholder
        // instead.
        if(viewModel.friends.isEmpty()) {
            binding.friendsTitle.visibility = View.GONE
            binding.noFriendsLayout.visibility = View.VISIBLE
            binding.friendsPanel.visibility = View.GONE
        } else {
            binding.friendsTitle.visibility = View.VISIBLE
            binding.noFriendsLayout.visibility = View.GONE
            binding.friendsPanel.visibility = View.VISIBLE

            binding.friendsPanel.setData(viewModel.friends)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so it outlives view
        // recreation within the same fragment.
        viewModel =
            ViewModelProviders.of(this).get(MiningFriendsViewModel::class.java) // Get the vm
        val binding = AbstractMiningInviteFriendsBinding.inflate(inflater, container, false)
        // Without a context, the bare inflated view is returned, with no setup, loading or
        // observing.
        if (context == null) return binding.root
        binding.setFragment(this)

        // Setup
        setupViews(binding)

        // With no Mining, the screen is closed through a back press, but setupViews has already
        // filled the views with defaults.
        if (mining == null)
            activity?.onBackPressed()
        else
            viewModel.loadFriends(mining!!)

        // Observing after loadFriends loses nothing, because LiveData hands the latest value to a
        // new observer once it becomes active.
        observeViewModel(binding)

        return binding.root
    }

    companion object {
        fun newInstance(mining: Mining?): MiningFriendsFragment {
            return MiningFriendsFragment().apply {
                this.setMining(mining)
            }

        }
    }
}

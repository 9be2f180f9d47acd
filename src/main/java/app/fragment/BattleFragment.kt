/*
 * Runs one battle game inside a web view, built from the battle and screen name that newInstance
 * stores in the fragment's arguments. onCreateView gets the view model, copies the arguments into
 * it and attaches the web view, starts loading the battle, then gives the same gameSession and
 * battleController to the toolbar, controls, dialogs and leaderboard views. It also watches view
 * model live data for prompts and claims. Most game-shop callbacks are left empty: closeGame
 * finishes the host activity, reloadGameData loads the battle again, and back presses act on the
 * session state.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.battle.data.BattleCountDownLiveData.BattleState
import app.databinding.BattleBinding
import app.dialog.BuyInGameItemDialog
import app.dialog.UpdateAppDialog
import app.viewmodel.BattleViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.NewBattle
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.galvibex.android.app.view.game.GameWebView

class BattleFragment : GameShopFragment() {

    private lateinit var viewModel: BattleViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProviders.of(this).get(BattleViewModel::class.java)

        val binding = BattleBinding.inflate(inflater, container, false)
        // Without a context the bare layout is returned, with no web view setup, bindings or
        // observers.
        if (context == null) {
            return binding.root
        }
        binding.webView.clearCache()
        binding.battleState = this
        binding.battleModel = viewModel
        // Runs before loadBattle, so the battle and screen name are already on the view model when
        // loading starts.
        bindViewModel(binding)
        bindViewModel(viewModel)
        viewModel.loadBattle()
        bindViews(binding)
        observeLiveData()
        return binding.root
    }

    private fun bindViewModel(binding: BattleBinding) {
        // The "!!" throws if the battle argument is missing; newInstance always sets it because
        // its battle parameter is non-null.
        viewModel.battle = requireArguments().getParcelable("extra_battle")!!
        // newInstance may store a null screen name, so an empty ScreenName() is used in that case.
        viewModel.screenName = requireArguments().getParcelable<ScreenName>("extra_screen_name") ?: ScreenName()
        viewModel.bindWebView(viewLifecycleOwner, binding.webView)
    }

    private fun bindViews(binding: BattleBinding) {
        binding.webView.init(requireContext())
        binding.toolbarView.setData(
            viewLifecycleOwner,
            viewModel.gameSession,
            viewModel.battleController,
            this
        )
        binding.controllersView.setData(
            viewLifecycleOwner,
            viewModel.gameSession,
            viewModel.battleController,
            binding.gameContentLayout
        )
        binding.bottomDialogsView.setData(
            viewLifecycleOwner,
            viewModel.gameSession,
            viewModel.battleController,
            this
        )
        binding.dialogsView.setData(
            viewLifecycleOwner,
            viewModel.gameSession,
            viewModel.battleController,
            this
        )
        binding.leaderboardView.setData(viewLifecycleOwner, viewModel.gameSession)
    }

    private fun observeLiveData() {
        // Only a true value shows the update dialog; false does nothing.
        viewModel.gameSession.unsupportedGameeJsVersion.observe(viewLifecycleOwner, {
            if (it) {
                UpdateAppDialog().show(childFragmentManager, UpdateAppDialog.tag)
            }
        })

        viewModel.claimState.observe(
            viewLifecycleOwner,
            {
                if (it) {
                    // Setting the flag back to false means one true value leads to one attach, not
                    // another on each re-delivery. The cast needs the host to be a BaseActivity,
                    // or it throws.
                    viewModel.claimState.postValue(false)
                    (activity as BaseActivity).attachServiceLegacy(viewModel.apiService)
                }
            }
        )
    }

    override fun hideGameMenu() {
    }


    override fun getNewQuests() {}

    override fun getNewMiniMissions() {}

    override fun showGameMenu() {
    }

    override fun loadNextQuest(nextQuest: Quest) {}

    override fun shareGame() {}

    override fun closeGame() {
        // With no attached activity the safe call makes this do nothing.
        activity?.finish()
    }

    override fun reloadGameData() {
        viewModel.loadBattle()
    }

    override fun purchaseItemWithGems(item: ItemForGems) {
        BuyInGameItemDialog.create(item, null)
            .show(requireActivity().supportFragmentManager, BuyInGameItemDialog.getTag())
    }

    override fun buyItemForGemsResult(type: Int) {}

    override fun reloadRepetiveGamplay() {}

    /**
     * A started game is paused and the extra-life state gets getExtraLife(false). Any other state,
     * including a null value before the session reports one, closes the game.
     */
    fun handleBackPress() {
        when (viewModel.gameSession.stateLiveData.value) {
            BattleState.STARTED -> {
                viewModel.battleController.pause()
            }
            BattleState.EXTRA_LIFE -> {
                viewModel.battleController.getExtraLife(false)
            }
            else -> closeGame()
        }
    }

    companion object {

        fun newInstance(battle: NewBattle, screenName: ScreenName?): BattleFragment {
            val fragment = BattleFragment()
            val args = Bundle()
            args.putParcelable("extra_battle", battle)
            args.putParcelable("extra_screen_name", screenName)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // The view is still set while onDestroyView runs, so the web view can be found by id and
        // its cache cleared before it is destroyed.
        view?.findViewById<GameWebView>(R.id.webView)?.apply {
            clearCache()
            destroy()
        }
    }

}

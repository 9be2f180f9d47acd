/*
 * Runs a match-3 game inside a web view, driven by a GamePresenter that is scoped to this
 * fragment. onCreateView obtains the presenter first, because every later step reads it. It then
 * copies the NewGame argument into the presenter, attaches the web view, starts loading, and wires
 * the toolbar and observers. The presenter's game state decides what back presses and onPause do.
 * Purchases show a blocking overlay; touching it hides the overlay and reports any pending gem
 * purchase as failed.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.view.game.Match3GameDialogsView
import app.viewmodel.GamePresenter
import app.databinding.NewGameMatch3Binding
import app.dialog.UpdateAppDialog
import app.util.AppPrefs

class GameUiState : GameShopFragment() {

    private lateinit var viewModel: GamePresenter

    private fun bindViewModel(
        binding: NewGameMatch3Binding,
    ) {
        // requireArguments throws if the fragment has no arguments, and !! throws if EXTRA_GAME is
        // missing, so instances must come from newInstance.
        viewModel.game = requireArguments().getParcelable<NewGame>(EXTRA_GAME)!!
        viewModel.attachView(viewLifecycleOwner, binding.webView)
    }

    private fun setupViews(binding: NewGameMatch3Binding) {
        binding.webView.init(requireContext())
        // The toolbar shares the same gameLiveData and gameController as the dialogs view, so both
        // act on one game.
        binding.gameToolbar.setData(viewLifecycleOwner, viewModel.gameLiveData, viewModel.gameController, this)
    }

    override fun onPurchaseStart() {

        // Posting to the main looper puts the overlay change on the UI thread even if the purchase
        // callback arrives elsewhere; it runs after the current message, not immediately.
        Handler(requireContext().mainLooper).post {
            showBuyingOverlay(this)
        }
    }

    /**
     * STARTED pauses the game and EXTRA_LIFE answers the extra-life offer with false. Any other
     * state, including a null value before the first emission, closes the game.
     */
    fun handleBackPress() {
        val status = viewModel.gameLiveData.state.value
        when (status) {
            GameLiveData.State.STARTED -> viewModel.gameController.pause()
            GameLiveData.State.EXTRA_LIFE -> viewModel.gameController.getExtraLife(false)
            else -> closeGame()
        }
    }

    override fun getNewQuests() {

    }

    override fun reloadGameData() {

        // Reloading reruns the same loadGame call that onCreateView makes.
        viewModel.loadGame(this)
    }

    override fun loadNextQuest(nextQuest: Quest) {

    }


    private fun observeViewModel() {

        // Only a true value shows the update dialog; false emissions are ignored.
        viewModel.gameLiveData.unsupportedGameeJsVersion.observe(viewLifecycleOwner, GameObserver {
            if (it) {
                UpdateAppDialog().show(childFragmentManager, UpdateAppDialog.tag)
            }
        })

        // Null missions are skipped. Observing with viewLifecycleOwner means delivery happens only
        // while the view exists, so requireView is backed by a live view here.
        viewModel.levelMissionLiveData.observe(viewLifecycleOwner, GameObserver { levelMission ->
            levelMission?.let {
                val dialog = requireView().findViewById<Match3GameDialogsView>(R.id.gameDialogsView)
                dialog.setData(levelMission, viewLifecycleOwner, getViewModel(this).gameLiveData, getViewModel(this).gameController, this)
            }
        })
    }

    override fun reloadRepetiveGamplay() {

    }

    override fun getNewMiniMissions() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProviders.of(this) returns the same presenter instance for this fragment across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(GamePresenter::class.java)

        val binding = NewGameMatch3Binding.inflate(inflater, container, false)
        // Without a context the bare root is returned, and nothing is bound, loaded or observed.
        if (context == null) return binding.root

        binding.webView.clearCache()
        binding.viewModel = this
        binding.dialogsState = viewModel


        bindViewModel(binding)

        viewModel?.loadGame(this)

        bindViewModel(viewModel)
        setupViews(binding)
        observeViewModel()

        return binding.root
    }


    /**
     * Any exception here is printed and swallowed, so a failing check never breaks the pause
     * callback.
     */
    override fun onPause() {
        super.onPause()
        try {
            // Leaving a running game closes it, unless a shop purchase is in progress
            if (viewModel.gameLiveData.isStarted() && pendingShopItem == null) {
                activity?.onBackPressed()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_GAME = "extra_game"

        /**
         * The game travels in the arguments bundle under EXTRA_GAME, which bindViewModel reads
         * back.
         */
        fun newInstance(game: NewGame) = GameUiState().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_GAME, game)
            }
        }

        @JvmStatic
        fun getViewModel(match3Fragment: GameUiState): GamePresenter {
            return match3Fragment.viewModel
        }


        private fun showBuyingOverlay(instance: GameUiState) {
            // This does nothing when the view is gone or has no buyingOverlay.
            if (instance.view?.findViewById<View>(R.id.buyingOverlay) == null) return
            instance.requireView().findViewById<View>(R.id.buyingOverlay).visibility = View.VISIBLE
            instance.requireView().findViewById<View>(R.id.buyingOverlay).setOnTouchListener { view, motionEvent ->
                onBuyingOverlayTouch(instance, view, motionEvent)
            }
        }

        // Touching the overlay dismisses it and reports the pending gem purchase as not completed
        private fun onBuyingOverlayTouch(instance: GameUiState, v: View?, e: MotionEvent?): Boolean {
            // The listener is removed first, so a second touch cannot send another response.
            instance.requireView().findViewById<View>(R.id.buyingOverlay).setOnTouchListener(null)
            instance.requireView().findViewById<View>(R.id.buyingOverlay).visibility = View.GONE
            if (instance.pendingGemItem != null) {
                // The response reports failure together with the stored gem count, which defaults
                // to 0 when no value is saved.
                getViewModel(instance).gameController.sendMessageHelper.buyItemByGemsResponse(
                    instance.pendingGemItem!!.messageId, false, AppPrefs.getIntOr("pref_user_gems", 0)
                )

                // Clearing the item ensures this response is sent at most once per pending
                // purchase.
                instance.pendingGemItem = null
            }
            // Returning false leaves the touch unconsumed, so it still reaches the view's normal
            // handling.
            return false
        }

    }

}

/*
 * Shows the lottos held by a view model: a header with prize pool and countdown from the first
 * lotto, the list, and a play button for the first lotto the user has not entered yet.
 * onCreateView gets the view model, wires the views and registers the fragment as listener, and
 * onDataChanged then redraws everything from viewModel.lottos. A one-time onboarding overlay walks
 * through numbered stages; the stage counter is shared by showOnboardingStep, a 4-second delayed
 * auto-advance and overlay taps. Pending delayed steps are dropped in onDestroyView, and a result
 * carrying LottoActivity's request code triggers a reload.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import app.ads.ItemAnimator
import com.galvibex.android.app.adapter.NewLottoAdapter
import com.galvibex.android.app.common.PlayMode
import app.databinding.FragmentLottoListBinding
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.ui.activity.HowLottoWorksActivity
import com.galvibex.android.app.ui.activity.LottoActivity
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.viewmodel.LottoListViewModel

class LottoListFragment : Fragment(), LottoListViewModel.Listener {
    private lateinit var binding: FragmentLottoListBinding
    private lateinit var viewModel: LottoListViewModel
    private var adapter: NewLottoAdapter? = null
    /**
     * Stages 0 to 4 each show one tip, and any higher value hides the overlay through the else
     * branch of showOnboardingStep.
     */
    private var onboardingStage = 0
    /**
     * Bound to the main looper so the delayed auto-advance touches views on the UI thread.
     */
    private val onboardingHandler = Handler(Looper.getMainLooper())



    private fun startOnboarding() {
        // The flag is stored before anything is shown, so onDataChanged can call this on every
        // load but the walkthrough starts only once.
        if (!AppPrefs.getBooleanOr("show_lotto_list_onboarding", false)) {
            AppPrefs.putBoolean("show_lotto_list_onboarding", true)
            binding.onboardingLayout.visibility = View.VISIBLE
            onboardingStage = 0
            showOnboardingStep()
        }
    }

    private fun setupRecycler() {
        adapter = NewLottoAdapter(requireActivity())
        binding.lottosList.adapter = this.adapter
        binding.lottosList.layoutManager = LinearLayoutManager(context)
        binding.lottosList.itemAnimator = ItemAnimator()
        // disallow the touch request for parent scroll on touch of child view
        binding.lottosList.addOnScrollListener(DisallowInterceptScrollListener())
    }

    private fun refreshPrizes(binding: FragmentLottoListBinding) {
        if (isAdded && context != null) {
            viewModel.lottos[0].prizes
        }
    }

    /**
     * Stage 3 is skipped when the play button is disabled, because a tap on stage 3 forwards to
     * that button.
     */
    private fun showOnboardingStep() {
        when (onboardingStage) {
            3 -> {
                if (binding.playLottoBtn.state == ButtonView.Companion.State.DISABLED) {
                    onboardingStage++
                }
            }
        }
        // Every step view is hidden first, so only the one for the current stage shows afterwards.
        binding.onboardingLayout1.visibility = View.GONE
        binding.onboardingLayout2.visibility = View.GONE
        binding.onboardingLayout3.visibility = View.GONE
        binding.fingerAnimation4.visibility = View.GONE
        binding.fingerAnimation5.visibility = View.GONE
        binding.onboardingLayout.setOnClickListener { onOnboardingButtonClick(it) }
        // The stage is captured so a pending auto-advance can tell whether a tap has already moved
        // on. For example, stage 1 is shown and a tap at 2 seconds moves to 2, so when the old
        // runnable fires at 4 seconds it sees 2 instead of 1 and does nothing.
        val expected = onboardingStage
        // advance automatically if the user stays on this step
        if (onboardingStage <= 4) {
            onboardingHandler.postDelayed({
                if (onboardingStage == expected) {
                    onboardingStage++
                    showOnboardingStep()
                }
            }, 4000)
        }

        when (onboardingStage) {
            0 -> {
                // show first tooltip
                binding.onboardingLayout1.visibility = View.VISIBLE
                binding.fingerAnimation1.startPulseAnimation()
            }
            1 -> {
                // show second tip
                binding.onboardingLayout2.visibility = View.VISIBLE
                binding.fingerAnimation2.startPulseAnimation()
            }
            2 -> {
                // show third tip
                binding.onboardingLayout3.visibility = View.VISIBLE
                binding.fingerAnimation3.startPulseAnimation()
            }
            3 -> {
                // show fourth tip
                binding.fingerAnimation4.visibility = View.VISIBLE
                binding.fingerAnimation4.startPulseAnimation()
            }
            4 -> {
                // show fifth tip
                binding.fingerAnimation5.visibility = View.VISIBLE
                binding.fingerAnimation5.startPulseAnimation()
            }
            else -> {
                // Reached at stage 5, either by auto-advance from stage 4 or by a tap.
                binding.onboardingLayout.visibility = View.GONE
            }
        }
    }

    private fun onOnboardingButtonClick(view: View) {
        when (onboardingStage) {
            // The stage stays at 3 here, so the runnable posted for stage 3 still matches and
            // later advances to 4 while the overlay stays hidden.
            3 -> {
                binding.playLottoBtn.performClick()
                binding.onboardingLayout.visibility = View.GONE
            }
            4 -> {
                binding.onboardingLayout.visibility = View.GONE
                // just dismiss the final step
                onboardingStage++
            }
            else -> {
                onboardingStage++
                showOnboardingStep()
            }
        }
    }

    class DisallowInterceptScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    private fun openHowLottoWorks(view: View) {
        // Does nothing until lottos have loaded; otherwise it explains the first lotto only.
        if (viewModel.lottos.isEmpty()) return
        val lotto = viewModel.lottos[0]
        HowLottoWorksActivity.startFromFragment(this, lotto)
    }

    fun setupViews() {
        binding.userBalanceBar2.showPlusBtn()
        binding.userBalanceBar2.showCrossBtn(true, activity)
        binding.userBalanceBar2.setParent(viewLifecycleOwner)
        setupRecycler()

        binding.swipeRefresh.setColorSchemeResources(R.color.primary)
        // Moves the spinner's resting position 100 dp down from the top.
        binding.swipeRefresh.setProgressViewOffset(false, 0, AppUtils.dpToPx(100))
        // The spinner is turned off again in onDataChanged.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = true
            viewModel.loadLottos()
        }
        binding.informationButton.setOnTouchListener(PressEffectListener(binding.informationButton, PressEffectListener.Type.BUTTON_SOLID))
        binding.informationButton.setOnClickListener { v -> openHowLottoWorks(v) }
        binding.playLottoBtn.setOnTouchListener(PressEffectListener(binding.playLottoBtn, PressEffectListener.Type.BUTTON_SOLID))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored.
        if (requestCode == LottoActivity.requestCode()) {
            reloadLottos()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(LottoListViewModel::class.java)
        binding = FragmentLottoListBinding.inflate(inflater, container, false)
        // Without a context, the inflated root is returned unwired: nothing loads and no listener
        // is set.
        context ?: return binding.root
        // The layout variable named viewModel receives the fragment itself, and lottoListModel
        // receives the real view model.
        binding.viewModel = this
        binding.lottoListModel = viewModel
        viewModel.loadLottos()
        setupViews()
        AppPrefs.putBoolean("show_lotto_info", false)
        viewModel.listener = this
        return binding.root
    }

    override fun onDestroyView() {
        onboardingHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDataChanged() {
        // With an empty list, only the spinner and loading view are cleared, and the header, list
        // and buttons keep their previous state.
        if (!isAdded) return
        binding.userBalanceBar2.refresh()
        binding.swipeRefresh.isRefreshing = false
        binding.loadingView2.visibility = View.GONE


        if (viewModel.lottos.isNotEmpty()) {
            startOnboarding()

            refreshPrizes(binding)

            // The last prize entry gives the pool amount in cents, and last() throws if that lotto
            // has no prizes.
            binding.prizePoolText.text = AppUtils.formatCurrency(viewModel.lottos[0].prizes.last().moneyUsdCents)
            binding.drawsInText.text = getString(R.string.text_draws_in, DateUtils.getRemainingShort(viewModel.lottos[0].endTimestamp))
            adapter?.updateItems(viewModel.lottos)
            binding.listContainer.visibility = View.VISIBLE
            // This is a 1-based position used as the ordinal in the title. If the first two lottos
            // already have userNumbers, the third gets counter 3.
            var counter = 0
            // offer the first lotto the user has not entered yet
            for (lotto in viewModel.lottos) {
                counter++
                if (lotto.userNumbers == null) {
                    // FREE and ADS_DISABLE modes use the title without a fee, and every other mode
                    // uses text_play_x_chance_for.
                    val title = getString(if (PlayMode.parse(lotto.entranceType) == PlayMode.Mode.FREE || PlayMode.parse(lotto.entranceType) == PlayMode.Mode.ADS_DISABLE) R.string.text_play_x_chance else R.string.text_play_x_chance_for, AppUtils.formatOrdinal(counter))
                    binding.playLottoBtn.setTextForAdsAndTicketsButton(
                            title,
                            PlayMode.parse(lotto.entranceType),
                            lotto.entryFeeTickets,
                            viewModel.prefsHelper.getInt("pref_user_tickets")
                    )
                    binding.playLottoBtn.visibility = View.VISIBLE
                    binding.notAvailableLottoButton.visibility = View.GONE
                    binding.playLottoBtn.setOnClickListener {
                        onPlayButtonClick(lotto, it)
                    }
                    // Returning here skips the fallback below, so the play button is set up for
                    // only one lotto.
                    return
                }
            }

            // Every lotto already has the user's numbers, so the unavailable button replaces the
            // play button.
            binding.playLottoBtn.visibility = View.GONE
            binding.notAvailableLottoButton.visibility = View.VISIBLE

        }
    }

    private fun onPlayButtonClick(lotto: Lotto, view: View) {
        openLottoDetail(lotto)
    }


    fun openLottoDetail(lotto: Lotto) {
        // When a result comes back with LottoActivity's request code, onActivityResult reloads the
        // list.
        LottoActivity.openLotto(this, lotto.id)
    }

    fun reloadLottos() {
        viewModel.loadLottos()
    }

    companion object {

    }
}

/*
 * Runs a lottery entry screen on which the user picks five distinct numbers from a grid, then one
 * lucky number, confirms them and enters the draw. A PickState held in stateLiveData drives the
 * flow: grid taps and the action button post new states, and one observer redraws the layout for
 * each state. The grid adapter shares selectedNumbers and holds the lucky number in its
 * selectedNumber. Entry goes through the view model either directly or after a rewarded ad,
 * tracked by two forever-observers. onCreateView must call setupViews, which creates the adapter,
 * before observeViewModel, whose observers use it, and must register the listener before
 * loadLotto.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.ItemAnimator
import app.databinding.FragmentLottoBinding
import app.dialog.SignUpDialog
import app.util.AnalyticsEvents2
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.viewmodel.LottoViewModel2
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.LottoNumberAdapter
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.common.PlayMode
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.view.LottoNumberView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import java.util.ArrayList
import java.util.Random

class LottoListener : Fragment(), LottoNumberAdapter.NumberSelectListener, LottoViewModel2.LottoPickListener {
    /**
     * Steps of the picking flow: five main numbers, then the lucky number, then two confirmations,
     * with PICKED_NUMBERS for a lotto that already carries the user's numbers.
     */
    enum class PickState {
        PICK_NUMBERS,
        PICK_LUCKY_NUMBER,
        CONFIRM_LUCKY_NUMBER,
        CONFIRM_OR_CANGE_ALL_NUMBER,
        PICKED_NUMBERS
    }

    private lateinit var viewModel: LottoViewModel2
    /**
     * Set by either random-pick branch of the action button; submitSelection reads it to choose
     * the analytics label.
     */
    private var randomPicked = false
    lateinit var adapter: LottoNumberAdapter
    /**
     * Set when the reward is granted; the ad-close observer submits only once this is true.
     */
    private var adLoaded = false
    private val maxNumbers = 5
    /**
     * Changed with postValue, so observers run later on the main thread and reading value right
     * after a post still returns the previous state.
     */
    val stateLiveData = MutableLiveData<PickState>()
    /**
     * Same list object handed to the adapter on every updateData call; reassigned whenever a lotto
     * arrives from the view model.
     */
    var selectedNumbers = ArrayList<Int>()
    /**
     * Passed unchanged to viewModel.loadLotto in onCreateView; stays -1 unless a caller sets it
     * before the view is created.
     */
    var luckyNumber = -1
    /**
     * False while a rewarded ad is showing and true again once it closes; lets the reward observer
     * know whether it may submit at once.
     */
    private var observersEnabled = true

    /**
     * Called by the view model when the user lacks tickets; returns early when detached, because
     * requireActivity and requireContext would throw.
     */
    override fun onNotEnoughTickets() {
        if (!this.isAdded) return

        val factory = SignUpDialog.Factory
        val signUpDialog = factory.create(SignUpDialog.Factory.Trigger.UNLOCK_SECTION, object : SignUpDialog.DismissListener {
            override fun keepPlaying() {
                HomeActivity.startFromRegistration(requireContext(), false)
            }
        })
        signUpDialog.show(requireActivity().supportFragmentManager, factory.getTag())
    }

    /**
     * Creates the adapter, so it must run before observeViewModel, whose observers use it.
     */
    fun setupViews(binding: FragmentLottoBinding) {
        binding.userBalanceView.showCrossBtn(true, activity)
        binding.okBtn2.setOnTouchListener(PressEffectListener(binding.okBtn2, PressEffectListener.Type.TEXT))
        binding.okBtn2.setOnClickListener {
            if (activity != null) {
                activity!!.onBackPressed()
            }
        }
        // Registering a listener makes the loading overlay clickable, so taps on it are consumed
        // and do not reach the views beneath.
        binding.loadingView.setOnClickListener {

        }
        adapter =
            LottoNumberAdapter(requireContext(), this)
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(false)
        val layoutManager =
            GridLayoutManager(context, AppUtils.calculateSpanCount(context, 35f, -24f))
        binding.list.layoutManager = layoutManager
        binding.list.itemAnimator = ItemAnimator()
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // While the grid scrolls, the parent is asked not to intercept touches, so the outer
            // scroll view does not take over the gesture.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
            }
        })
        // Posted so the scroll runs after layout, when the content height is known.
        binding.scrollView.post {
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
        binding.actionButton.setOnClickListener {
            // The same button does a random pick in the two picking states, advances from
            // CONFIRM_LUCKY_NUMBER and submits from CONFIRM_OR_CANGE_ALL_NUMBER; other states
            // ignore it.
            when (stateLiveData.value) {

                PickState.PICK_NUMBERS -> {
                    // Tops up the user's own picks with distinct values from 0 to 59 until there
                    // are five; with 3 already chosen, exactly 2 new distinct numbers are added
                    // and duplicates are redrawn.
                    while (selectedNumbers.size < maxNumbers) {
                        val rnd = Random().nextInt(60)

                        if (!selectedNumbers.contains(rnd)) {
                            selectedNumbers.add(rnd)
                        }
                    }
                    // The lucky number is drawn from 0 to 59 with no check against the five main
                    // numbers.
                    adapter.selectedNumber = Random().nextInt(60)
                    this.randomPicked = true
                    stateLiveData.postValue(PickState.CONFIRM_LUCKY_NUMBER)
                    adapter.updateData(requireContext(), this.selectedNumbers)
                    // Runs before the posted state is observed, so it draws five numbers plus the
                    // new lucky number straight away.
                    renderSelectedNumbers()
                }
                PickState.PICK_LUCKY_NUMBER -> {
                    adapter.selectedNumber = Random().nextInt(60)
                    this.randomPicked = true
                    stateLiveData.postValue(PickState.CONFIRM_LUCKY_NUMBER)
                    adapter.updateData(requireContext(), this.selectedNumbers)
                    renderSelectedNumbers()
                }
                PickState.CONFIRM_LUCKY_NUMBER -> {
                    stateLiveData.postValue(PickState.CONFIRM_OR_CANGE_ALL_NUMBER)
                }
                // The second press on this state enters the lotto with the numbers already shown.
                PickState.CONFIRM_OR_CANGE_ALL_NUMBER -> {
                    submitSelection()
                }
                else -> {

                }
            }
        }

        // With a navigation bar, all three bottom bars get 48dp of bottom padding so their buttons
        // stay above it.
        if (AppUtils.hasNavigationBar(context)) {
            binding.bottomLayout.setPadding(0, 0, 0, AppUtils.dpToPx(48))
            binding.pickedBottomLayout.setPadding(0, 0, 0, AppUtils.dpToPx(48))
            binding.pickedBottomLayout2.setPadding(0, 0, 0, AppUtils.dpToPx(48))
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
     * while the fragment may live on.
     */
    private fun observeViewModel(binding: FragmentLottoBinding) {
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.loadingView.visibility = View.VISIBLE
                binding.scrollView.visibility = View.GONE
            } else {
                binding.loadingView.visibility = View.GONE
                binding.scrollView.visibility = View.VISIBLE
                // The onboarding hint appears only after loading ends, when the grid is visible.
                showOnboardingHint(binding)
            }
        })
        viewModel.closeScreen.observe(viewLifecycleOwner, Observer {

            // The back press sits in a try block, and any IllegalStateException it throws is
            // swallowed so a close request cannot crash the screen.
            try {
                if (activity != null) {
                    activity!!.onBackPressed()
                }
            } catch (e: IllegalStateException) {
            }
        })
        viewModel.selectedLotto.observe(viewLifecycleOwner, Observer {
            // The jackpot is the last entry of prizes; last() throws on an empty list, so every
            // lotto must carry at least one prize.
            binding.jackpotText.text =
                AppUtils.formatCurrency(it.prizes.last().moneyUsdCents)
            binding.nextDrawText.text = DateUtils.getRemainingShort(it.endTimestamp)
            // Position is incremented before the id check, so it is 1-based: a lotto third in
            // viewModel.lottos gives formatOrdinal(3).
            var position = 0
            for (lotto in viewModel.lottos) {
                position++
                if (it.id == lotto.id) {
                    binding.selectedNumbersTitle.text =
                        getString(
                            R.string.text_great_you_ve_picked_your_lucky_numbers_new,
                            AppUtils.formatOrdinal(position)
                        )
                }
            }

            // Without saved user numbers the picks and lucky number are cleared and the flow
            // restarts; otherwise the saved numbers are shown in the final PICKED_NUMBERS state.
            if (it.userNumbers == null) {
                adapter.selectedNumber = null

                selectedNumbers = ArrayList()
                adapter.updateData(requireContext(), this.selectedNumbers)
                renderSelectedNumbers()
                stateLiveData.postValue(PickState.PICK_NUMBERS)
            } else {
                adapter.selectedNumber = it.userNumbers!!.bonusNumber
                selectedNumbers = it.userNumbers!!.numbers
                adapter.updateData(requireContext(), this.selectedNumbers)
                renderSelectedNumbers()
                renderPickedNumbers()
                stateLiveData.postValue(PickState.PICKED_NUMBERS)
            }

            // FREE and ADS_DISABLE use the plain enter label, all other modes the enter-for label;
            // the ticket count comes from the view model's prefsHelper.
            binding.confirmButton.setTextForAdsAndTicketsButton(
                getString(if (PlayMode.parse(it.entranceType) == PlayMode.Mode.FREE || PlayMode.parse(it.entranceType) == PlayMode.Mode.ADS_DISABLE) R.string.text_enter else R.string.text_enter_for),
                PlayMode.parse(it.entranceType), it.entryFeeTickets, viewModel.prefsHelper.getInt("pref_user_tickets")
            )

            // Re-registered on each lotto emission so the click reads that lotto's mode: FREE and
            // TICKETS submit at once, the four ad modes show a rewarded ad first, and any other
            // mode does nothing.
            binding.confirmButton.setOnClickListener { _ ->
                when (PlayMode.parse(it.entranceType)) {
                    PlayMode.Mode.FREE -> submitSelection()
                    PlayMode.Mode.ADS -> requestRewardedAd()
                    PlayMode.Mode.ADS_DISABLE -> requestRewardedAd()
                    PlayMode.Mode.TICKETS -> submitSelection()
                    PlayMode.Mode.TICKETS_AND_ADS -> requestRewardedAd()
                    PlayMode.Mode.TICKETS_AND_ADS_DISABLE -> requestRewardedAd()
                    else -> {
                    }
                }
            }

        })
        // Renders the layout for each state and ends by refreshing the adapter, so a change to
        // useAltStyle reaches the grid.
        stateLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                PickState.PICK_NUMBERS -> {
                    binding.pickedBottomLayout.visibility = View.GONE
                    binding.pickedBottomLayout2.visibility = View.GONE
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.numbersPicked.visibility = View.GONE
                    binding.pickingNumbers.visibility = View.VISIBLE
                    adapter.useAltStyle = false
                    binding.actionButton.setText(getString(R.string.text_random_pick))
                    binding.actionButton.setIcon(0)
                    binding.firstPick.visibility = View.VISIBLE
                    binding.secondPick.visibility = View.GONE
                    binding.secondTitle.setText(getString(R.string.text_your_numbers))
                    binding.secondTitle.visibility = View.VISIBLE
                }
                PickState.PICK_LUCKY_NUMBER -> {
                    binding.pickedBottomLayout.visibility = View.GONE
                    binding.pickedBottomLayout2.visibility = View.GONE
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.numbersPicked.visibility = View.GONE
                    binding.pickingNumbers.visibility = View.VISIBLE
                    // With useAltStyle set, onNumberSelected treats a grid tap as choosing the
                    // lucky number and not as toggling a main number.
                    adapter.useAltStyle = true
                    binding.actionButton.setText(getString(R.string.text_random_pick))
                    binding.actionButton.setIcon(0)
                    binding.firstPick.visibility = View.GONE
                    binding.secondPick.visibility = View.VISIBLE
                    binding.secondTitle.setText(getString(R.string.text_your_numbers))
                    binding.secondTitle.visibility = View.VISIBLE
                }
                PickState.CONFIRM_LUCKY_NUMBER -> {
                    binding.pickedBottomLayout.visibility = View.GONE
                    binding.pickedBottomLayout2.visibility = View.GONE
                    binding.bottomLayout.visibility = View.VISIBLE
                    binding.numbersPicked.visibility = View.GONE
                    binding.pickingNumbers.visibility = View.VISIBLE
                    adapter.useAltStyle = true
                    binding.actionButton.setText(getString(R.string.text_continue))
                    binding.actionButton.setIcon(0)
                    binding.firstPick.visibility = View.GONE
                    binding.secondPick.visibility = View.VISIBLE
                    binding.secondTitle.setText(getString(R.string.text_your_numbers))
                    binding.secondTitle.visibility = View.VISIBLE
                    // Moves the onboarding finger hint to the next step, only when the first hint
                    // is still showing.
                    if (binding.fingerAnimation1.visibility == View.VISIBLE) {
                        binding.fingerAnimation1.visibility = View.GONE
                        binding.fingerAnimation2.visibility = View.VISIBLE
                        binding.fingerAnimation2.startPulseAnimation()
                    }
                }
                PickState.CONFIRM_OR_CANGE_ALL_NUMBER -> {
                    // Fills the picked views, hides them, then reveals one every 500 ms: the
                    // container and first number at 500 ms, the fifth at 2500 ms and the lucky
                    // number at 3000 ms.
                    renderPickedNumbers()
                    requireView().findViewById<FrameLayout>(R.id.selectedNumbersLayout).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LottoNumberView>(R.id.pickedNumber1).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LottoNumberView>(R.id.pickedNumber2).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LottoNumberView>(R.id.pickedNumber3).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LottoNumberView>(R.id.pickedNumber4).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LottoNumberView>(R.id.pickedNumber5).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LottoNumberView>(R.id.pickedLuckyNumber).visibility =
                        View.INVISIBLE
                    // Reveal the picked numbers one after another; skipped once the view is gone
                    Handler().postDelayed({
                        // Each delayed callback looks up its view again; once the fragment's view
                        // is gone view is null, and animateFabIn ignores null, so late callbacks
                        // do nothing.
                        val layout = view?.findViewById<FrameLayout>(R.id.selectedNumbersLayout)
                        if (layout != null) {
                            layout.visibility = View.VISIBLE
                            animateFabIn(view?.findViewById<LottoNumberView>(R.id.pickedNumber1))
                        }
                    }, 500)
                    Handler().postDelayed({
                        animateFabIn(view?.findViewById<LottoNumberView>(R.id.pickedNumber2))
                    }, 1000)
                    Handler().postDelayed({
                        animateFabIn(view?.findViewById<LottoNumberView>(R.id.pickedNumber3))
                    }, 1500)
                    Handler().postDelayed({
                        animateFabIn(view?.findViewById<LottoNumberView>(R.id.pickedNumber4))
                    }, 2000)
                    Handler().postDelayed({
                        animateFabIn(view?.findViewById<LottoNumberView>(R.id.pickedNumber5))
                    }, 2500)
                    Handler().postDelayed({
                        animateFabIn(view?.findViewById<LottoNumberView>(R.id.pickedLuckyNumber))
                    }, 3000)
                    binding.pickedBottomLayout2.visibility = View.GONE
                    binding.pickedBottomLayout.visibility = View.VISIBLE
                    binding.bottomLayout.visibility = View.GONE
                    binding.numbersPicked.visibility = View.VISIBLE
                    binding.pickingNumbers.visibility = View.GONE
                    adapter.useAltStyle = false
                    binding.actionButton.setText(getString(R.string.text_pick_different_numbers))
                    binding.actionButton.setIcon(R.drawable.ic_rewarded_add)
                    binding.firstPick.visibility = View.GONE
                    binding.secondPick.visibility = View.GONE
                    binding.secondTitle.visibility = View.GONE
                }
                // A saved lotto shows its numbers at once, with no reveal animation.
                PickState.PICKED_NUMBERS -> {
                    requireView().findViewById<FrameLayout>(R.id.selectedNumbersLayout).visibility =
                        View.VISIBLE
                    binding.pickedBottomLayout2.visibility = View.VISIBLE
                    binding.pickedBottomLayout.visibility = View.GONE
                    binding.bottomLayout.visibility = View.GONE
                    binding.numbersPicked.visibility = View.VISIBLE
                    binding.pickingNumbers.visibility = View.GONE
                    adapter.useAltStyle = false
                    binding.actionButton.setText(getString(R.string.text_pick_different_numbers))
                    binding.actionButton.setIcon(R.drawable.ic_rewarded_add)
                    binding.selectedNumbersDescription.setText(getString(R.string.text_now_wait_for_the_draw_cross_your_fingers_and_keep_collecting_tickets))
                    binding.firstPick.visibility = View.GONE
                    binding.secondPick.visibility = View.GONE
                    binding.secondTitle.visibility = View.GONE
                }
            }
            adapter.updateData(requireContext(), this.selectedNumbers)
        })
    }

    private fun showOnboardingHint(binding: FragmentLottoBinding) {
        // The flag is written before the animation starts, so the hint shows only while the flag
        // is unset.
        if (!AppPrefs.getBooleanOr("show_lotto_onboarding", false)) {
            AppPrefs.putBoolean("show_lotto_onboarding", true)
            binding.fingerAnimation1.visibility = View.VISIBLE
            binding.fingerAnimation1.startPulseAnimation()
        }
    }

    /**
     * Makes the view visible and plays the scale-up animation with overshoot; a null target is
     * ignored.
     */
    private fun animateFabIn(target: View?) {
        if (target != null) {
            target.visibility = View.VISIBLE
            AppUtils.startViewAnimation(
                target,
                R.anim.anim_fab_scale_up,
                OvershootInterpolator()
            )
        }
    }

    /**
     * Logs random_pick or my_pick, then enters with the current numbers; the lucky number must be
     * set, since the non-null assertion throws otherwise.
     */
    private fun submitSelection() {
        if (this.randomPicked) {
            AnalyticsEvents2.logGameShortcutCreated("random_pick")
        } else {
            AnalyticsEvents2.logGameShortcutCreated("my_pick")
        }
        viewModel.enterLotto(this.selectedNumbers, adapter.selectedNumber!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is scoped to this fragment, so it outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProviders.of(this).get(LottoViewModel2::class.java)
        val binding =
            FragmentLottoBinding.inflate(inflater, container, false)
        // Without a context the inflated but unbound view is returned, and no setup or loading
        // happens.
        if (context == null) {
            return binding.root
        }
        binding.listener = this
        binding.viewModel = viewModel
        setupViews(binding)
        observeViewModel(binding)
        // The listener is set before loading, so callbacks from loadLotto, such as
        // onNotEnoughTickets, reach this fragment.
        viewModel.setListener(this)
        viewModel.loadLotto(luckyNumber)
        return binding.root
    }

    /**
     * Taps are ignored until a state exists and once numbers are picked. In lucky mode a new
     * number becomes the lucky number, and tapping the current one clears it and returns to
     * PICK_LUCKY_NUMBER. Otherwise a tap toggles a main number: removal is always allowed and
     * adding only in PICK_NUMBERS. With 4 picked, tapping 12 makes five and posts
     * PICK_LUCKY_NUMBER.
     */
    override fun onNumberSelected(number: Int) {
        if (stateLiveData.value != null) {
            if (stateLiveData.value!! != PickState.PICKED_NUMBERS) {
                if (adapter.useAltStyle) {
                    if (adapter.selectedNumber == null || number != adapter.selectedNumber) {
                        adapter.selectedNumber = number
                        stateLiveData.postValue(PickState.CONFIRM_LUCKY_NUMBER)
                    } else {
                        stateLiveData.postValue(PickState.PICK_LUCKY_NUMBER)
                        adapter.selectedNumber = null
                    }
                } else {
                    if (selectedNumbers.contains(number)) {
                        // Kotlin resolves remove on a list of Int with an element argument to
                        // removal by value, not by index, so tapping 3 removes the number 3.
                        selectedNumbers.remove(number)
                    } else {
                        if (stateLiveData.value!! == PickState.PICK_NUMBERS) {
                            selectedNumbers.add(number)
                            if (selectedNumbers.size == maxNumbers) {
                                stateLiveData.postValue(PickState.PICK_LUCKY_NUMBER)
                            }
                        }
                    }
                }
                adapter.updateData(requireContext(), this.selectedNumbers)
                renderSelectedNumbers()
            }
        }
    }

    // The entry is submitted once the reward is granted and the ad has been closed
    private val adObserver: Observer<Boolean> = Observer {
        if (it) {
            adLoaded = true
            if (observersEnabled) {
                unregisterAdObservers()
            }
        }
    }

    /**
     * On close, entry happens only if the reward was already granted; if not, both observers stay
     * registered until a later reward or onDestroyView.
     */
    private val closedObserver: Observer<AdManager.AdEvent> = Observer {
        when (it) {
            AdManager.AdEvent.CLOSED -> {
                observersEnabled = true
                if (adLoaded) {
                    unregisterAdObservers()
                }
            }
        }
    }

    /**
     * Forever-observers are not tied to a lifecycle, so both must be removed by hand before
     * submitting, or a later ad could enter again.
     */
    private fun unregisterAdObservers() {
        AppController.userSessionHelper!!.events.removeObserver(closedObserver)
        AppController.userSessionHelper!!.rewardGranted.removeObserver(adObserver)
        submitSelection()
    }

    /**
     * Does nothing when no ad is ready. The flags are reset before the observers are registered,
     * so events from an earlier ad cannot trigger this entry.
     */
    private fun requestRewardedAd() {
        if (AppController.userSessionHelper!!.isAdReady()) {
            observersEnabled = false
            adLoaded = false
            AppController.userSessionHelper!!.events.observeForever(closedObserver)
            AppController.userSessionHelper!!.rewardGranted.observeForever(adObserver)
            AppController.userSessionHelper!!.showAd(
                AdSaveActionRpcRequest.Companion.DataModel(
                    null,
                    null,
                    AdSaveActionRpcRequest.AD_ACTION_ENTER_LOTTO,
                    AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                    AdSaveActionRpcRequest.AD_PLACE_LOTTO,
                    AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                    0,
                    1.0f,
                    false
                )
            )
        }
    }

    /**
     * Fills the final number views. Any exception, such as an index error when fewer than five
     * numbers exist, is swallowed, and views set before the failure keep their values.
     */
    private fun renderPickedNumbers() {
        try {
            requireView().findViewById<LottoNumberView>(R.id.pickedNumber1)
                .setNumber(selectedNumbers[0])
            requireView().findViewById<LottoNumberView>(R.id.pickedNumber2)
                .setNumber(selectedNumbers[1])
            requireView().findViewById<LottoNumberView>(R.id.pickedNumber3)
                .setNumber(selectedNumbers[2])
            requireView().findViewById<LottoNumberView>(R.id.pickedNumber4)
                .setNumber(selectedNumbers[3])
            requireView().findViewById<LottoNumberView>(R.id.pickedNumber5)
                .setNumber(selectedNumbers[4])
            requireView().findViewById<LottoNumberView>(R.id.pickedLuckyNumber)
                .setLuckyNumber(adapter.selectedNumber)
        } catch (e: Exception) {
        }
    }

    /**
     * Fills the slots in order and sets -1 for each empty one; the lucky slot shows the adapter's
     * lucky number only with all five picked. With two picks, slots 1 and 2 show them and slots 3
     * to 5 get -1.
     */
    private fun renderSelectedNumbers() {
        when (selectedNumbers.size) {
            0 -> {
                requireView().findViewById<LottoNumberView>(R.id.number1).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number2).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number3).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number4).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number5).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.luckyNumber).setLuckyNumber(null)
            }
            1 -> {
                requireView().findViewById<LottoNumberView>(R.id.number1)
                    .setNumber(selectedNumbers[0])
                requireView().findViewById<LottoNumberView>(R.id.number2).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number3).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number4).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number5).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.luckyNumber).setLuckyNumber(null)
            }
            2 -> {
                requireView().findViewById<LottoNumberView>(R.id.number1)
                    .setNumber(selectedNumbers[0])
                requireView().findViewById<LottoNumberView>(R.id.number2)
                    .setNumber(selectedNumbers[1])
                requireView().findViewById<LottoNumberView>(R.id.number3).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number4).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number5).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.luckyNumber).setLuckyNumber(null)
            }
            3 -> {
                requireView().findViewById<LottoNumberView>(R.id.number1)
                    .setNumber(selectedNumbers[0])
                requireView().findViewById<LottoNumberView>(R.id.number2)
                    .setNumber(selectedNumbers[1])
                requireView().findViewById<LottoNumberView>(R.id.number3)
                    .setNumber(selectedNumbers[2])
                requireView().findViewById<LottoNumberView>(R.id.number4).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.number5).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.luckyNumber).setLuckyNumber(null)
            }
            4 -> {
                requireView().findViewById<LottoNumberView>(R.id.number1)
                    .setNumber(selectedNumbers[0])
                requireView().findViewById<LottoNumberView>(R.id.number2)
                    .setNumber(selectedNumbers[1])
                requireView().findViewById<LottoNumberView>(R.id.number3)
                    .setNumber(selectedNumbers[2])
                requireView().findViewById<LottoNumberView>(R.id.number4)
                    .setNumber(selectedNumbers[3])
                requireView().findViewById<LottoNumberView>(R.id.number5).setNumber(-1)
                requireView().findViewById<LottoNumberView>(R.id.luckyNumber).setLuckyNumber(null)
            }
            5 -> {
                requireView().findViewById<LottoNumberView>(R.id.number1)
                    .setNumber(selectedNumbers[0])
                requireView().findViewById<LottoNumberView>(R.id.number2)
                    .setNumber(selectedNumbers[1])
                requireView().findViewById<LottoNumberView>(R.id.number3)
                    .setNumber(selectedNumbers[2])
                requireView().findViewById<LottoNumberView>(R.id.number4)
                    .setNumber(selectedNumbers[3])
                requireView().findViewById<LottoNumberView>(R.id.number5)
                    .setNumber(selectedNumbers[4])
                requireView().findViewById<LottoNumberView>(R.id.luckyNumber)
                    .setLuckyNumber(adapter.selectedNumber)
            }
        }
    }

    companion object {}

    /**
     * Removes the forever-observers so ad events after the view is gone cannot run
     * submitSelection; the safe calls tolerate a null userSessionHelper.
     */
    override fun onDestroyView() {
        AppController.userSessionHelper?.events?.removeObserver(closedObserver)
        AppController.userSessionHelper?.rewardGranted?.removeObserver(adObserver)
        super.onDestroyView()
    }
}

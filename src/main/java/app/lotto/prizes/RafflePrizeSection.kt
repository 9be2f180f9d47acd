/*
 * Binds one raffle prize card inside a recycler list. It fills the prize, countdown, title and
 * stamp row from the Raffle held in data, and drives the button that earns a new stamp. The owner
 * must assign data before bindPrizeView, and bindPrizeView must run before any other method,
 * because it sets context and root, which every later view lookup reads. A stamp tap disables the
 * button and either notifies the listener at once or shows an ad, and two forever-observers decide
 * through adLoaded and adsEnabled when finishRaffle runs. When showOnboarding is set, a three-step
 * overlay advances on a tap or after four seconds per step.
 */
package app.lotto.prizes

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.RomanNumerals
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.RaffleStampAdapter2
import com.galvibex.android.app.common.PlayMode
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView
import com.galvibex.android.app.config.RemoteConfig
import java.util.Locale

class RafflePrizeSection(callback: RaffleCompletionListener?) : AdapterItem() {

    lateinit var context: Context
    lateinit var data: Raffle
    lateinit var root: View
    /**
     * Set true only when rewardGranted reports true while an ad is pending; the CLOSED handler
     * reads it to choose between finishing and re-enabling the button.
     */
    private var adLoaded = false
    private var isBinding = false
    /**
     * Shown in the title as a Roman numeral, so 1 gives "I".
     */
    var raffleNumber = 1
    /**
     * One adapter per section, reused across binds, so bindPrizeView overwrites stampDigitCount
     * and winningNumber every time.
     */
    private val stampAdapter = RaffleStampAdapter2(null, 6, 0)
    /**
     * Consumed by the next bind, which resets it to false before building the overlay, so one set
     * of the flag shows the overlay once.
     */
    var showOnboarding = false
    private var adsEnabled = true
    /**
     * May be null, in which case finishRaffle notifies no one and the button stays disabled.
     */
    private var listener: RaffleCompletionListener? = callback

    override fun getViewType(): Int {
        return 104
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewtype: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(context).inflate(R.layout.section_prize_new_raffle, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun bindPrizeView(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as FriendRowViewHolder
        // Every later method reads these lateinit fields, so calling any of them before the first
        // bind throws UninitializedPropertyAccessException.
        this.context = context
        root = (holder).view

        // The countdown is computed once per bind and is not refreshed by any timer here.
        showTimeRemaining(data.endTimestamp, R.string.text_draws_in, root.findViewById<TextView>(R.id.drawsIn), context)

        // Prize image
        AvatarImages.loadImageNoPlaceholder(context, root.findViewById<ImageView>(R.id.prizeImage), data.imageUrl)

        // Prize text
        (root.findViewById(R.id.prizeText) as TextView).text =
            if (data.isMoneyPrize)
                // A null cash amount shows as zero; the same text goes into both prizeText and
                // price.
                AppUtils.formatCurrencyRounded(data.moneyUsdCents ?: 0) + " " + context.getString(R.string.text_in_cash)
            else data.name;

        (root.findViewById(R.id.price) as TextView).text =
            if (data.isMoneyPrize)
                AppUtils.formatCurrencyRounded(data.moneyUsdCents ?: 0) + " " + context.getString(R.string.text_in_cash)
            else data.name;


        // Sets the label and click handler, and may hide the button while raffle onboarding is
        // unfinished; the visibility branch below then runs again.
        setupStampButton()


        // Stamps:
        stampAdapter.stampDigitCount = data.stampDigitCount
        // Without a winner the adapter gets 0.
        stampAdapter.winningNumber = data.winnerData?.stamp ?: 0

        isBinding = false

        // Adapter and layout manager are set again on every bind of the same holder.
        root.findViewById<RecyclerView>(R.id.list).adapter = stampAdapter
        root.findViewById<RecyclerView>(R.id.list).setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        // No animation while binding; only onStampAdded can animate the newest stamp.
        refreshStamps(false)

        // Per-user cap check, for example a cap of 3 with 3 stamps shows the claimed label; the
        // else branch also checks data.isFull through updateStampButtons.
        if (data.maxStampCountPerUser == data.userStamps.size) {
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.VISIBLE
        } else {
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.VISIBLE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.GONE
            // Needed after forcing the button visible just above: updateStampButtons runs
            // updateRaffleButtons again, which hides it while onboarding is unfinished.
            updateStampButtons()
        }

        // Raffle Number
        (root.findViewById(R.id.title) as TextView).text =
            context.getString(R.string.text_lucky_game) + " " + RomanNumerals.toRoman(raffleNumber) + "."

        AppUtils.applyGradientDelayed(root.findViewById(R.id.prizeText), R.color.system_orange, R.color.gamee_gold, context, 115)

        // With no winner the TextView keeps whatever text it already held, including text from an
        // earlier bind of this holder.
        val winNum = data.winnerData?.stamp
        if (winNum != null) {
            (root.findViewById(R.id.winningNumber) as TextView).text = winNum.toString()
        }

        if (showOnboarding) {
            showOnboarding = false
            // getLayout is only available after layout, so the line count is read in a one-shot
            // global layout listener; wrapped prize text pushes the overlay down by 40dp.
            root.findViewById<TextView>(R.id.prizeText).getViewTreeObserver().addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Remove the listener to prevent repeated calls
                    root.findViewById<TextView>(R.id.prizeText).getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    // Check if the text is on more than one line
                    if (root.findViewById<TextView>(R.id.prizeText).getLayout().getLineCount() > 1) {
                        root.findViewById<FrameLayout>(R.id.onboardingLayout).setPadding(0, AppUtils.dpToPx(40), 0, 0)
                    }
                }
            })

            // Onboarding
            root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility = View.VISIBLE
            root.findViewById<LinearLayout>(R.id.onboardingLayout1).visibility = View.VISIBLE
            root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility = View.GONE
            root.findViewById<LinearLayout>(R.id.onboardingLayout3).visibility = View.GONE

            root.findViewById<NewFingerAnimationView>(R.id.fingerAnimation1).startPulseAnimation()
            // The delayed check clicks only if step 1 is still showing, so a manual tap within the
            // four seconds prevents a second advance.
            Handler().postDelayed({ this.autoAdvanceOnboardingStep1() }, 1000 * 4)
            root.findViewById<FrameLayout>(R.id.onboardingLayout)
                .setOnClickListener { v: View -> this.onOnboardingStep1Clicked(v) }
        }
    }

    /**
     * FREE and ADS_DISABLE get the plain flip label and the other modes get the flip-for label; a
     * null fee counts as 0 tickets, and the balance comes from prefs with a default of 0.
     */
    private fun setupStampButton() {
        root.findViewById<ButtonView>(R.id.getStampBtn).setTextForAdsAndTicketsButton(
            context.getString(
                if (PlayMode.Mode.FREE == PlayMode.parse(data.entranceType) ||
                    PlayMode.Mode.ADS_DISABLE == PlayMode.parse(data.entranceType)
                    ) R.string.text_flip
                else R.string.text_flip_for
            ),
            PlayMode.parse(data.entranceType),
            data.entryFeeTickets ?: 0,
            AppPrefs.getIntOr("pref_user_tickets", 0)
        )
        root.findViewById<ButtonView>(R.id.getStampBtn).setOnClickListener {it ->
            onStampButtonClicked(it)
        }
        updateRaffleButtons()
    }

    /**
     * Disabled so repeated taps cannot start the flow twice. onStampAdded re-enables it, as does
     * the ad flow when no ad is ready or the ad closes without a reward. For modes
     * not listed below, nothing runs and the button stays disabled.
     */
    private fun onStampButtonClicked(v: View?) {
        root.findViewById<ButtonView>(R.id.getStampBtn).isEnabled = false
        root.findViewById<ButtonView>(R.id.getStampBtn).isClickable = false

        // FREE and TICKETS go straight to the listener, while every ad mode, including both
        // disable variants, goes through the ad flow.
        when (PlayMode.parse(data.entranceType)) {
            PlayMode.Mode.FREE -> finishRaffle()
            PlayMode.Mode.ADS -> observeAdAvailability()
            PlayMode.Mode.TICKETS -> finishRaffle()
            PlayMode.Mode.TICKETS_AND_ADS -> observeAdAvailability()
            PlayMode.Mode.ADS_DISABLE -> observeAdAvailability()
            PlayMode.Mode.TICKETS_AND_ADS_DISABLE -> observeAdAvailability()
            else -> {}
        }
    }

    /**
     * adsEnabled gates re-entry: it is set false while an ad is pending and set true again on
     * CLOSED. If no ad is ready, no observers are registered and the button is enabled again.
     */
    fun observeAdAvailability() {
        if (!adsEnabled) {
            return
        }
        // observeForever delivers any value LiveData already holds. A leftover true in
        // rewardGranted therefore sets adLoaded at once but does not finish, because adsEnabled is
        // already false; the CLOSED event then finishes.
        if (AppController.userSessionHelper!!.isAdReady()) {
            adsEnabled = false
            adLoaded = false
            AppController.userSessionHelper!!.events.observeForever(adStateObserver)
            AppController.userSessionHelper!!.rewardGranted.observeForever(adAvailableObserver)
            AppController.userSessionHelper!!.showAd(null)
        } else {
            root.findViewById<ButtonView>(R.id.getStampBtn).isEnabled = true
            root.findViewById<ButtonView>(R.id.getStampBtn).isClickable = true
        }
    }
    /**
     * The stamp is appended to the current data first. If newStampData is given, it replaces data
     * and its own userStamps are drawn, so the appended value is kept only when newStampData is
     * null.
     */
    fun onStampAdded(stamp: Int, newStampData: Raffle?) {
        data.userStamps.add(stamp)
        if (newStampData != null) {
            this.data = newStampData
            setupStampButton()
        }
        // Only instant-money raffles animate the newest stamp.
        refreshStamps(data.isInstantMoneyType())
        root.findViewById<ButtonView>(R.id.getStampBtn).isEnabled = true
        root.findViewById<ButtonView>(R.id.getStampBtn).isClickable = true
    }

    /**
     * Uses data.isFull rather than the per-user cap used elsewhere; when not full it also
     * reapplies the onboarding lock.
     */
    fun updateStampButtons() {
        if (data.isFull()) {
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.VISIBLE
        } else {
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.VISIBLE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.GONE
            updateRaffleButtons()
        }
    }

    /**
     * Builds one slot per allowed stamp, with null for unfilled slots. For example, a cap of 5 and
     * stamps [12, 40] give [12, 40, null, null, null].
     */
    private fun refreshStamps(animateLastStamp: Boolean) {
        val newStamps: MutableList<Int?> = ArrayList()
        for (i in 1..data.maxStampCountPerUser) {
            newStamps.add(null)
        }
        for (i in 0 until data.userStamps.size) {
            newStamps[i] = data.userStamps.get(i)
        }

        stampAdapter.setData(context, newStamps, animateLastStamp)
        stampAdapter.notifyDataSetChanged()
        // Any exception from scrolling is printed, not rethrown, so it cannot abort a bind or
        // onStampAdded.
        try {
            root.findViewById<RecyclerView>(R.id.list).scrollToPosition(data.userStamps.size - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This only hides the button; showing it again is left to bindPrizeView and
        // updateStampButtons.
        if (data.maxStampCountPerUser == data.userStamps.size) {
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.VISIBLE
        }
    }

    /**
     * Splits the seconds until dateStr into days, hours and minutes and drops units above the
     * first nonzero one. For example, 93784 s gives "1d 2h 3m", 7384 s gives "2h 3m", and 59 s
     * gives "0m".
     */
    private fun showTimeRemaining(dateStr: String?, strResId: Int, outputTextView: TextView, context: Context) {
        val diffSeconds = DateUtils.getSecondsUntil(dateStr)
        var mSeconds = diffSeconds * 1000
        val seconds = (mSeconds / 1000) % 60
        val minutes = (mSeconds / (1000 * 60)) % 60
        val hours = (mSeconds / (1000 * 60 * 60)) % 24
        val days = (mSeconds / (1000 * 60 * 60 * 24)).toInt()

        val diffStr: String
        if (days > 0) {
            diffStr =
                String.format(Locale.ENGLISH, "%dd %dh %dm", days, hours, minutes)
        } else if (hours > 0) {
            diffStr = String.format(Locale.ENGLISH, "%dh %dm", hours, minutes)
        } else {
            diffStr = String.format(Locale.ENGLISH, "%dm", minutes)
        }
        outputTextView.setText(context.getString(strResId, diffStr))
    }

    /**
     * Finishes immediately only if adsEnabled is already true again, meaning CLOSED arrived first;
     * otherwise the CLOSED handler finishes using adLoaded.
     */
    private var adAvailableObserver: Observer<Boolean?> = Observer { isAvailable: Boolean? ->
        if (isAvailable!!) {
            adLoaded = true
            if (adsEnabled) {
                finishRaffle()
            }
        }
    }

    /**
     * CLOSED re-enables the ad flow. It finishes here only if availability was already reported;
     * otherwise the button is enabled again.
     */
    private var adStateObserver: Observer<AdManager.AdEvent> = Observer { adEvent: AdManager.AdEvent ->
        when (adEvent) {
            AdManager.AdEvent.CLOSED -> {
                adsEnabled = true
                if (adLoaded) {
                    finishRaffle()
                } else {
                    root.findViewById<ButtonView>(R.id.getStampBtn).isEnabled = true
                    root.findViewById<ButtonView>(R.id.getStampBtn).isClickable = true
                }
            }
            else -> {}
        }
    }

    /**
     * Removing both observers stops later ad events from reaching this section; the button stays
     * disabled until onStampAdded re-enables it.
     */
    fun finishRaffle() {
        AppController.userSessionHelper!!.events.removeObserver(adStateObserver)
        AppController.userSessionHelper!!.rewardGranted.removeObserver(adAvailableObserver)
        if (listener != null) listener!!.onRaffleCompleted(data, this)
    }

    /**
     * Locked until raffle onboarding is done. Missions left are the remote requirement (default 3)
     * minus finished missions (default 0), so 3 required with 1 finished reads as 2 left, and the
     * stamp button is hidden.
     */
    private fun updateRaffleButtons() {
        if (!AppPrefs.isRafflesOnboardingDone()) {
            root.findViewById<ButtonView>(R.id.lockedRaffleBtn).visibility = View.VISIBLE
            val requiredMissionsCount = RemoteConfig.getIntOr("app_onboarding_raffles", 3)
            val finishedMissionsCount = AppPrefs.getIntOr("finished_mission_order", 0)
            val totalMissionsLeftToPlay: Int = requiredMissionsCount - finishedMissionsCount

            root.findViewById<ButtonView>(R.id.lockedRaffleBtn).setText(
                root.context.resources.getQuantityString(R.plurals.unlock_in_x_missions, totalMissionsLeftToPlay, totalMissionsLeftToPlay)
            )
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
        } else {
            root.findViewById<ButtonView>(R.id.lockedRaffleBtn).visibility = View.GONE
        }
    }

    /**
     * Acts only if the overlay is still on step 1; otherwise the click would run whichever step
     * handler is currently attached.
     */
    private fun autoAdvanceOnboardingStep1() {
        if (root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility == View.VISIBLE &&
            root.findViewById<LinearLayout>(R.id.onboardingLayout1).visibility == View.VISIBLE
            ) {
            root.findViewById<FrameLayout>(R.id.onboardingLayout).performClick()
        }
    }

    /**
     * Each step swaps the overlay click listener, so the next tap or auto-advance moves to the
     * following step.
     */
    private fun onOnboardingStep1Clicked(v: View?) {
        root.findViewById<LinearLayout>(R.id.onboardingLayout1).visibility = View.GONE
        root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility = View.VISIBLE

        root.findViewById<NewFingerAnimationView>(R.id.fingerAnimation2).startPulseAnimation()
        Handler().postDelayed({ this.autoAdvanceOnboardingStep2() }, 1000 * 4)
        root.findViewById<FrameLayout>(R.id.onboardingLayout)
            .setOnClickListener { v: View -> this.onOnboardingStep2Clicked(v) }
    }

    /**
     * Same guard as step 1, applied to step 2.
     */
    private fun autoAdvanceOnboardingStep2() {
        if (root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility == View.VISIBLE &&
            root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility == View.VISIBLE
            ) {
            root.findViewById<FrameLayout>(R.id.onboardingLayout).performClick()
        }
    }

    private fun onOnboardingStep2Clicked(v: View?) {
        root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility = View.GONE
        root.findViewById<LinearLayout>(R.id.onboardingLayout3).visibility = View.VISIBLE

        root.findViewById<NewFingerAnimationView>(R.id.fingerAnimation3).startPulseAnimation()
        Handler().postDelayed({ this.autoAdvanceOnboardingStep3() }, 1000 * 4)
        root.findViewById<FrameLayout>(R.id.onboardingLayout)
            .setOnClickListener { v: View -> this.onOnboardingDismissed(v) }
    }

    /**
     * The last step checks only that the overlay is still visible, since any click on it now
     * dismisses it.
     */
    private fun autoAdvanceOnboardingStep3() {
        if (root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility == View.VISIBLE) {
            root.findViewById<FrameLayout>(R.id.onboardingLayout).performClick()
        }
    }

    /**
     * Hiding the overlay makes every pending auto-advance check do nothing.
     */
    private fun onOnboardingDismissed(v: View?) {
        root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility = View.GONE
    }


    /**
     * Receives the current data and this section, whose onStampAdded records the result and
     * re-enables the button.
     */
    interface RaffleCompletionListener {
        fun onRaffleCompleted(raffleId: Raffle, adapter: RafflePrizeSection?)
    }
}

/*
 * Renders one raffle card in a RecyclerView list: the draw countdown, prize image and name, a grid
 * of the user's stamps, and a button for getting another stamp whose label and action depend on
 * the raffle's entry mode. bindViewHolder fills the card from data and, when onboardingPending is
 * set, runs a three-step overlay that advances on tap or by itself after four seconds. A tap on
 * the stamp button either goes straight to unsubscribe or, in ad modes, goes through
 * observeRaffleData, which registers two forever-observers and shows an ad. canOpen and dataReady
 * let the ad flow finish only after both the CLOSED event and a true reward flag have arrived, in
 * either order. unsubscribe then removes both observers and reports through Callback.onRaffleDone,
 * and addStamp appends the result, refreshes the grid and re-enables the button.
 */
package app.lotto.prizes

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.ItemAnimator
import app.ads.RomanNumerals
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.RaffleStampAdapter3
import com.galvibex.android.app.common.PlayMode
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.view.PromoBadgeView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.onboarding.NewFingerAnimationView
import com.galvibex.android.app.config.RemoteConfig
import java.util.Locale
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils

/**
 * callback may be null, and unsubscribe then finishes without reporting anything.
 */
class RaffleSection(private val callback: Callback?) : AdapterItem() {
    interface Callback {
        /**
         * Receives the section's current data together with the section itself.
         */
        fun onRaffleDone(raffle: Raffle, adapter: RaffleSection)
    }

    /**
     * Fixed view type that ties this item to the layout inflated in createViewHolder.
     */
    override fun getViewType(): Int = 103
    /**
     * context and root are assigned only in bindViewHolder, so addStamp, refreshStamps and the
     * button helpers throw if they are called before the first bind.
     */
    lateinit var context: Context
    /**
     * Must be assigned by the owner before the first bind, because bindViewHolder reads it
     * straight away.
     */
    lateinit var data: Raffle
    private var firstBind: Boolean = false
    lateinit var root: View
    /**
     * Set by the owner and reset to false during the next bind, so the onboarding overlay starts
     * once per request.
     */
    var onboardingPending: Boolean = false
    /**
     * A single adapter per section that is attached again to whichever RecyclerView the bound
     * holder provides.
     */
    private val stampAdapter = RaffleStampAdapter3(null, 6)

    /* Ad flow state: whether no ad is currently showing, and whether the reward flag has arrived */
    private var canOpen: Boolean = true
    /**
     * Set by flagObserver and cleared at the start of each ad flow.
     */
    private var dataReady: Boolean = false

    /**
     * Shown in the title through RomanNumerals.toRoman, but only when no promo event is stored.
     */
    var level: Int = 1

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.section_prize_raffle, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, index: Int) {
        holder as FriendRowViewHolder
        this.context = context
        root = holder.view


        // The raw timestamp string is parsed inside showDrawTime by DateUtils.getSecondsUntil.
        val drawsIn: String = data.endTimestamp
        showDrawTime(
            drawsIn,
            R.string.text_draws_in,
            root.findViewById(R.id.drawsIn),
            context
        )


        val imageUrl = data.imageUrl
        val imageView = root.findViewById<ImageView>(R.id.prizeImage)

        AvatarImages.loadImageNoPlaceholder(context, imageView, imageUrl)

        root.findViewById<TextView>(R.id.materialPrizeText).text = data.name
        bindStampButton()
        stampAdapter.setStampDigitCount(data.stampDigitCount)
        // The current firstBind value is passed to the adapter before the reset below.
        stampAdapter.setAnimateLastStamp(firstBind)
        firstBind = false // reset

        val rv: RecyclerView = root.findViewById(R.id.list)
        rv.adapter = stampAdapter
        rv.setHasFixedSize(true)
        rv.layoutManager = GridLayoutManager(
            context,
            AppUtils.calculateSpanCount(context, 75f, -72f)
        )
        rv.itemAnimator = ItemAnimator()
        // A recycled view is bound again and again, so existing listeners are cleared first and
        // ScrollListener never stacks.
        rv.clearOnScrollListeners()
        rv.addOnScrollListener(ScrollListener())
        // refreshStamps may show allNumbersClaimed, but the block below sets that button's
        // visibility again.
        refreshStamps()







        // получаем количество сколько всего штамп можно получить
        // и сравниваем с длиной штамп записи своей
        if (data.maxStampCountPerUser == data.userStamps.size) {
            // When full, allNumbersClaimed is hidden here as well, so only the collected
            // description remains.
            root.findViewById<LinearLayout>(R.id.descriptionAllCollected).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.description).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.GONE
        } else {
            root.findViewById<LinearLayout>(R.id.descriptionAllCollected).visibility = View.GONE
            root.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.VISIBLE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.GONE
            // Lets data.isFull() choose between the stamp button and allNumbersClaimed, and
            // re-applies the locked state.
            updateStampButtons()
        }

        // TextUtils.isEmpty treats null as empty, so the !! in the else branch is reached only
        // with a non-empty string.
        if (TextUtils.isEmpty(AppPrefs.getString2("promo_event_RAFFLES", ""))) {
            root.findViewById<PromoBadgeView>(R.id.promoBadgeView).visibility = View.GONE
            root.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            // The title becomes text_lucky_game, a space, the Roman form of level and a trailing
            // period.
            var finalText = context.getString(R.string.text_lucky_game) + " " + RomanNumerals.toRoman(level) +"."
            root.findViewById<TextView>(R.id.title).text = finalText
        } else {
            root.findViewById<PromoBadgeView>(R.id.promoBadgeView).visibility = View.VISIBLE
            root.findViewById<PromoBadgeView>(R.id.promoBadgeView).setData(AppPrefs.getString2("promo_event_RAFFLES", "")!!)
            root.findViewById<TextView>(R.id.title).visibility = View.GONE
        }

        // Runs after the visibility branches above, so a locked raffle hides both stamp buttons
        // whatever those branches chose.
        updateLockedState()

        if (onboardingPending) {
            onboardingPending = false
            root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility = View.VISIBLE
            // The listener removes itself on its first call, so the check runs once, after the
            // text has been laid out and lineCount is real.
            root.findViewById<TextView>(R.id.materialPrizeText).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    root.findViewById<TextView>(R.id.materialPrizeText).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (root.findViewById<TextView>(R.id.materialPrizeText).layout.lineCount > 1) {
                        // A prize name that wraps to two or more lines pushes the overlay down by
                        // 30dp.
                        root.findViewById<FrameLayout>(R.id.onboardingLayout).setPadding(0, AppUtils.dpToPx(30), 0, 0)
                    }
                }
            })

            root.findViewById<LinearLayout>(R.id.onboardingLayout1).visibility = View.VISIBLE
            root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility = View.GONE
            root.findViewById<LinearLayout>(R.id.onboardingLayout3).visibility = View.GONE
            root.findViewById<NewFingerAnimationView>(R.id.fingerAnimation1).startPulseAnimation()

            // Handler() with no arguments uses the current thread's Looper, which is the main
            // thread during binding.
            var handler = Handler()
            var runnable = Runnable {
                // Auto-advances only while step 1 is still showing, so a manual tap within the
                // 4000 ms is not followed by a second advance.
                if (root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility == View.VISIBLE &&
                    root.findViewById<LinearLayout>(R.id.onboardingLayout1).visibility == View.VISIBLE) {
                    root.findViewById<FrameLayout>(R.id.onboardingLayout).performClick()
                }
            }
            handler.postDelayed(runnable, 4000)

            // Each click replaces this listener with the next step's, giving the chain step 1,
            // step 2, step 3, close.
            root.findViewById<FrameLayout>(R.id.onboardingLayout).setOnClickListener {// next onboarding step
                root.findViewById<LinearLayout>(R.id.onboardingLayout1).visibility = View.GONE
                root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility = View.VISIBLE
                root.findViewById<NewFingerAnimationView>(R.id.fingerAnimation2).startPulseAnimation()
                val runnableCode = Runnable {
                    if (root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility == View.VISIBLE &&
                        root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility == View.VISIBLE) {
                        root.findViewById<FrameLayout>(R.id.onboardingLayout).performClick()
                    }
                }
                Handler().postDelayed(runnableCode, 4000)

                root.findViewById<FrameLayout>(R.id.onboardingLayout).setOnClickListener {// next onboarding step
                    root.findViewById<LinearLayout>(R.id.onboardingLayout2).visibility = View.GONE
                    root.findViewById<LinearLayout>(R.id.onboardingLayout3).visibility = View.VISIBLE
                    root.findViewById<NewFingerAnimationView>(R.id.fingerAnimation3).startPulseAnimation()
                    val runnableCode = Runnable {
                        // Step 3 checks only the overlay itself, so the click that closes it runs
                        // after 4000 ms unless the user has closed it already.
                        if (root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility == View.VISIBLE) {
                            root.findViewById<FrameLayout>(R.id.onboardingLayout).performClick()
                        }
                    }
                    Handler().postDelayed(runnableCode, 4000)

                    root.findViewById<FrameLayout>(R.id.onboardingLayout).setOnClickListener {// close onboarding
                        root.findViewById<FrameLayout>(R.id.onboardingLayout).visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun bindStampButton() {
        // The label is text_flip for FREE and ADS_DISABLE and text_flip_for otherwise; a null fee
        // counts as 0, and the ticket balance comes from prefs with 0 as the default.
        root.findViewById<ButtonView>(R.id.getStampBtn).setTextForAdsAndTicketsButton(
            context.getString(if (PlayMode.parse(data.entranceType) == PlayMode.Mode.FREE ||
                                                        PlayMode.parse(data.entranceType) == PlayMode.Mode.ADS_DISABLE) R.string.text_flip else R.string.text_flip_for),
            PlayMode.parse(data.entranceType),
            data.entryFeeTickets ?: 0,
            AppPrefs.getIntOr("pref_user_tickets", 0)
        )

        root.findViewById<ButtonView>(R.id.getStampBtn).setOnClickListener {
            // Disabled until addStamp (or the ad flow, when no ad is ready or the ad closes without
            // a reward) re-enables it, so repeated taps cannot start a second flow.
            root.findViewById<ButtonView>(R.id.getStampBtn).setEnabled(false)
            root.findViewById<ButtonView>(R.id.getStampBtn).setClickable(false)
            // FREE and TICKETS skip the ad and report at once through unsubscribe, while every ad
            // mode goes through observeRaffleData.
            when (PlayMode.parse(data.entranceType)) {
                PlayMode.Mode.FREE -> unsubscribe()
                PlayMode.Mode.ADS -> observeRaffleData()
                PlayMode.Mode.TICKETS -> unsubscribe()
                PlayMode.Mode.TICKETS_AND_ADS -> observeRaffleData()
                PlayMode.Mode.ADS_DISABLE -> observeRaffleData()
                PlayMode.Mode.TICKETS_AND_ADS_DISABLE -> observeRaffleData()
                else -> {}
            }
        }


    }

    /**
     * Builds one slot per allowed stamp, with null marking an empty slot, and fills the slots in
     * order; for example, max 5 and userStamps [12, 7] give [12, 7, null, null, null]. Stamps
     * beyond the maximum are dropped, and a maximum of 0 gives an empty grid.
     */
    private fun refreshStamps() {
        val stamps: MutableList<Int?> = ArrayList()
        for (i in 1..data.maxStampCountPerUser) {
            stamps.add(null)
        }
        for ((index, stamp) in data.userStamps.withIndex()) {
            if (index < stamps.size) {
                stamps.set(index, stamp.toInt())
            }
        }
        stampAdapter.setData(context, stamps)
        stampAdapter.notifyDataSetChanged()

        // получаем количество сколько всего штамп можно получить
        // и сравниваем с длиной штамп записи своей
        if (data.maxStampCountPerUser == data.userStamps.size) {
            // Swaps the stamp button for allNumbersClaimed once every slot is filled.
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.VISIBLE
        }
    }

    /**
     * Converts seconds to milliseconds and splits the total into units; for example, 93,784
     * seconds gives 1 day, 2 hours and 3 minutes, shown as "1d 2h 3m". Leading zero units are
     * dropped, and anything under a minute shows "0m". Locale.ENGLISH keeps the digits ASCII.
     */
    private fun showDrawTime(time: String, timeTextRes: Int, drawsIn: TextView, context: Context) {
        // Time left until the draw, in milliseconds
        var different: Long =
            DateUtils.getSecondsUntil(time) * 1000

        val elapsedSeconds: Long = different / 1000 % 60
        val elapsedMinutes = (different / (60 * 1000) % 60).toInt()
        val elapsedHours = (different / (60 * 60 * 1000) % 24).toInt()
        val elapsedDays = (different / (24 * 60 * 60 * 1000)).toInt()
        var text: String

        if (elapsedDays > 0) {
            text = String.format(Locale.ENGLISH, "%dd %dh %dm", elapsedDays, elapsedHours, elapsedMinutes)
        } else  if (elapsedHours > 0) {
            text = String.format(Locale.ENGLISH, "%dh %dm", elapsedHours, elapsedMinutes)
        } else {
            text = String.format(Locale.ENGLISH, "%dm", elapsedMinutes)
        }

        // timeTextRes must hold one string placeholder, which receives the formatted duration.
        drawsIn.text = context.getString(timeTextRes, text)
    }


    /**
     * The stamp is first appended to the current data. When raffle is given, it then replaces data
     * entirely, so the grid shows raffle's own userStamps, and the label is rebuilt because the
     * ticket balance or fee may have changed.
     */
    fun addStamp(stamp: Int, raffle: Raffle?) {
        this.data.userStamps.add(stamp)
        if (raffle != null) {
            this.data = raffle
            bindStampButton()
        }
        refreshStamps()
        // Ends the disabled state that the stamp button's click listener started.
        root.findViewById<ButtonView>(R.id.getStampBtn).setEnabled(true)
        root.findViewById<ButtonView>(R.id.getStampBtn).setClickable(true)
    }

    private class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Runs on every scroll so the parent list does not take over the gesture while the
            // stamp grid scrolls.
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
        }
    }


    /**
     * Until raffles onboarding is done, the locked button shows how many levels remain: the remote
     * value "app_onboarding_raffles" (default 3) minus the finished-mission count (default 0); for
     * example, 3 − 1 gives 2. Both stamp buttons are hidden in this state.
     */
    private fun updateLockedState() {
        if (!AppPrefs.isRafflesOnboardingDone()) {
            root.findViewById<ButtonView>(R.id.lockedRaffleBtn).visibility = View.VISIBLE
            root.findViewById<ButtonView>(R.id.lockedRaffleBtn).text = root.context.getString(R.string.text_unlock_on_level_x_single_line, RemoteConfig.getInt("app_onboarding_raffles", 3) - AppPrefs.getIntOr("finished_mission_order", 0))

            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.GONE
        } else {
            root.findViewById<ButtonView>(R.id.lockedRaffleBtn).visibility = View.GONE
        }
    }

    /**
     * Only the non-full branch calls updateLockedState, so a locked raffle can still hide the
     * stamp button that this branch has just shown.
     */
    fun updateStampButtons() {
        if (data.isFull()) {
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.GONE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.VISIBLE
        } else {
            root.findViewById<ButtonView>(R.id.getStampBtn).visibility = View.VISIBLE
            root.findViewById<ButtonView>(R.id.allNumbersClaimed).visibility = View.GONE
            updateLockedState()
        }
    }

    fun observeRaffleData() {
        // prevent double observers
        if (!canOpen) return
        // If the session is not loaded, nothing happens and canOpen stays true. The stamp button
        // is enabled again so it can be tapped later.
        if (!AppController.userSessionHelper!!.isAdReady()) {
            root.findViewById<ButtonView>(R.id.getStampBtn).setEnabled(true)
            root.findViewById<ButtonView>(R.id.getStampBtn).setClickable(true)
            return
        }

        // start observing LiveData
        canOpen = false
        dataReady = false
        AppController.userSessionHelper!!.events.observeForever(stateObserver)
        // LiveData passes its latest value to an observer as soon as the observer is registered,
        // so a true value already held here reaches flagObserver immediately.
        AppController.userSessionHelper!!.rewardGranted.observeForever(flagObserver)

        // request ad
        AppController.userSessionHelper!!.showAd(null)
    }

    /**
     * Runs when the ad closes. If the reward flag has already arrived, the flow finishes here;
     * otherwise the button is enabled again and the rest is left to flagObserver.
     */
    private val stateObserver: Observer<AdManager.AdEvent> = Observer { aEvent: AdManager.AdEvent ->
        when (aEvent) {
            AdManager.AdEvent.CLOSED -> {
                // Reopens the flow and tells flagObserver that the ad has closed. If the reward
                // came first, the flow finishes here; otherwise flagObserver finishes it when the
                // reward arrives.
                canOpen = true
                if (this.dataReady) {
                    this.unsubscribe()
                } else {
                    root.findViewById<ButtonView>(R.id.getStampBtn).setEnabled(true)
                    root.findViewById<ButtonView>(R.id.getStampBtn).setClickable(true)
                }
            }

            else -> {}
        }
    }

    /**
     * false values are ignored. A true value while the ad is still open only records dataReady,
     * and the later CLOSED event finishes the flow.
     */
    private val flagObserver: Observer<Boolean> = Observer { ready: Boolean ->
        if (ready) {
            dataReady = true
            if (this.canOpen) { // if ad was closed
                this.unsubscribe()
            }
        }
    }

    /**
     * LiveData's removeObserver does nothing for an observer that is not registered, so this same
     * method also serves the FREE and TICKETS paths, which never registered anything.
     */
    fun unsubscribe() {
        if (AppController.userSessionHelper != null) {
            if (AppController.userSessionHelper!!.events != null) {
                AppController.userSessionHelper!!.events.removeObserver(
                    stateObserver
                )
            }
        }
        if (AppController.userSessionHelper != null) {
            if (AppController.userSessionHelper!!.rewardGranted != null) {
                AppController.userSessionHelper!!.rewardGranted.removeObserver(
                    flagObserver
                )
            }
        }
        // After a completed ad flow, the stamp button stays disabled until addStamp enables it
        // again.
        if (callback != null) callback.onRaffleDone(data, this)
    }
}

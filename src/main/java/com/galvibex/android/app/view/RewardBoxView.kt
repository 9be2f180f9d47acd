/*
 * Plays a reward reveal as a chain of boxes that slide in and out one after another inside an
 * inflated layout. setData stores the amounts and flags, shows the first box that has content
 * without animation, and must run before start, because it sets the lateinit callback. start walks
 * the boxes in a fixed order: unlocked games, events, offerwall, tournaments, multiplier, cash,
 * booster, tickets. Each start step records the current box in state, then either shows its box or
 * falls through to the next step. When a slide-in ends, moveInEnded schedules showNextReward,
 * which dismisses the current box and starts the next one. The tickets box ends the chain, either
 * directly or after the booster and multiplier stamp animations, by calling
 * callback.rewardAnimationEnd.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.ItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.ExtraGameAdapter
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.model.UnlockedGame
import app.util.AppUtils

import kotlin.math.roundToInt

class RewardBoxView : LinearLayout {

    /**
     * Marks which box is current in the sequence; moveInEnded and showNextReward branch on it, so
     * each start step sets it before it shows its box.
     */
    var state = State.UNLOCKED_GAMES
    /**
     * Assigned only in setData; any path that reaches the callback before setData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: Callback
    /**
     * Final ticket amount. With useMultiplier set, ticketsText first shows this value divided by
     * the multiplier (and the booster factor), and the stamp animations later restore the full
     * value.
     */
    var tickets = 0
    var usdCents = 0
    var multiplier = 0.0
    /**
     * Shown in multiplierText by setData; the MULTIPLIIER step then swaps the text to multiplier.
     */
    var oldMultiplier = 0.0
    /**
     * setData does not assign this, so it must be set beforehand for the booster label, the
     * booster box and the booster sound.
     */
    var boosterMinutes = 0
    var doubleDisabled = false
    var useMultiplier = true
    /**
     * setData ANDs this with AppUtils.hasActiveBooster, so once it is false, later setData calls
     * keep it false.
     */
    var useBooster = true
    var unlockedEvents = false
    var unlockedOfferwall = false
    var unlockedTournaments = false
    var unlockedGames = arrayListOf<UnlockedGame>()

    interface Callback {
        fun rewardAnimationEnd()

        // Receives the x,y window position computed by claimTickets, with half the screen height
        // taken off y.
        fun startTicketsAnimation(startPosition: IntArray)

        fun startCashAnimation(startPosition: IntArray)
    }

    /**
     * Declaration order differs from display order; the real order is set by the start step chain
     * and the showNextReward branches.
     */
    enum class State {
        UNLOCKED_GAMES,
        UNLOCKED_EVENTS,
        UNLOCKED_OFFERWALL,
        UNLOCKED_TOURNAMENTS,
        MULTIPLIIER,
        CASH,
        BOOSTER,
        TICKETS
    }

    /**
     * Inflates view_reward_box into this layout before any findViewById lookup in this class can
     * succeed.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_reward_box, this, true)
        setWidget()
    }

    /**
     * Waits offset ms, then slides the current state's box out and starts the next step, which
     * sets a new state. The Handler is bound to the calling thread's looper, so the delayed work
     * runs on that thread.
     */
    private fun showNextReward(offset: Long) {
        Handler().postDelayed({
            when (state) {
                // Tickets is the last box, so there is nothing to dismiss or start here;
                // moveInEnded finishes the chain for this state.
                State.TICKETS -> {
                }
                State.CASH -> {
                    val dismissBox = findViewById<LinearLayout>(R.id.cashLayout)
                    dismissBox(dismissBox)
                    startBooster()
                }
                State.BOOSTER -> {
                    val dismissBox = findViewById<LinearLayout>(R.id.boosterLayout)
                    dismissBox(dismissBox)
                    startTickets()
                }
                State.MULTIPLIIER -> {
                    val dismissBox = findViewById<LinearLayout>(R.id.multiplierLayout)
                    dismissBox(dismissBox)
                    startMoney()
                }
                State.UNLOCKED_GAMES -> {
                    val dismissBox = findViewById<CardView>(R.id.unlockedGamesLayout)
                    dismissBox(dismissBox)
                    startUnlockEvents()
                }
                State.UNLOCKED_EVENTS -> {
                    val dismissBox = findViewById<CardView>(R.id.unlockedEventsLayout)
                    dismissBox(dismissBox)
                    startUnlockOfferwall()
                }
                State.UNLOCKED_OFFERWALL -> {
                    val dismissBox = findViewById<CardView>(R.id.unlockedOfferwallLayout)
                    dismissBox(dismissBox)
                    startUnlockTournaments()
                }
                State.UNLOCKED_TOURNAMENTS -> {
                    val dismissBox = findViewById<CardView>(R.id.unlockedTournamentsLayout)
                    dismissBox(dismissBox)
                    startMultiplier()
                }
            }
        }, offset)
    }

    private fun setWidget() {
        findViewById<HeadlineBorderTextView>(R.id.ticketsDouble).setBorder(2f)
    }

    /**
     * Sends the centre x of the tickets image and its window y minus half the screen height to the
     * callback. For example, an image at (100, 900), 80 px wide, on a 1600 px screen gives (140,
     * 100).
     */
    fun claimTickets() {
        val sourcePosition = IntArray(2)
        findViewById<LottieAnimationView>(R.id.rewardTicketsImage).getLocationInWindow(sourcePosition)
        sourcePosition[1] = sourcePosition[1] - (AppUtils.getScreenHeight() * 0.5).toInt()
        sourcePosition[0] += findViewById<LottieAnimationView>(R.id.rewardTicketsImage).width / 2
        callback.startTicketsAnimation(sourcePosition)
    }

    /**
     * Runs once the current box is fully shown, either at the end of the slide-in or at once when
     * the box was already visible. For each state it picks the stamp animations, the cash callback
     * or the delay before the next box.
     */
    fun moveInEnded() {
        when (state) {
            State.TICKETS -> {
                // Booster stamp first; showBoosterMultiplier then chains into
                // showTicketMultiplier. Without a multiplier, the chain ends at once.
                if (useMultiplier) {
                    if (useBooster) {
                        showBoosterMultiplier()
                    } else {
                        showTicketMultiplier()
                    }
                } else {
                    callback.rewardAnimationEnd()
                }
            }
            State.CASH -> {
                // Same vertical offset as claimTickets, but without the half-width x shift.
                val cashPosition = IntArray(2)
                findViewById<ImageView>(R.id.cashImage).getLocationInWindow(cashPosition)
                cashPosition[1] = cashPosition[1] - (AppUtils.getScreenHeight() * 0.5).toInt()
                callback.startCashAnimation(cashPosition)
                showNextReward(2000)
            }
            State.BOOSTER -> {
                showNextReward(2000)
            }
            State.MULTIPLIIER -> {
                // change number
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_change_number)
                findViewById<TextView>(R.id.multiplierText).startAnimation(animation)

                // The 200 ms delay swaps the text from oldMultiplier to multiplier midway through
                // the change-number animation.
                Handler().postDelayed({
                    if (findViewById<TextView>(R.id.multiplierText) != null) {
                        findViewById<TextView>(R.id.multiplierText).text = multiplier.toString() + "x"
                    }
                }, 200)

                // A shorter wait than other boxes, because the only pending work is the 200 ms
                // text swap.
                showNextReward(1200)
            }
            else -> {
                showNextReward(2000)
            }
        }
    }

    /**
     * Makes the first box that has content visible without animation, so that showBox later skips
     * its slide-in and calls moveInEnded directly. The if-else order matches the start chain.
     */
    private fun showFirst() {
        // This branch fills the games list but leaves state and the games card visibility as they
        // were.
        if (unlockedGames.isNotEmpty()) {
            findViewById<TextView>(R.id.unlockedGamesTitle).text = context.getString(R.string.text_x_games_unlocked, unlockedGames.size)
            val adapter = ExtraGameAdapter(context, unlockedGames, false)
            findViewById<RecyclerView>(R.id.extraGamesList).adapter = adapter
            findViewById<RecyclerView>(R.id.extraGamesList).layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.extraGamesList).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.extraGamesList).itemAnimator = ItemAnimator()
        } else if (unlockedEvents) {
            state = State.UNLOCKED_EVENTS
            findViewById<CardView>(R.id.unlockedEventsLayout).visibility = View.VISIBLE
        } else if (unlockedOfferwall) {
            state = State.UNLOCKED_OFFERWALL
            findViewById<CardView>(R.id.unlockedOfferwallLayout).visibility = View.VISIBLE
        } else if (unlockedTournaments) {
            state = State.UNLOCKED_TOURNAMENTS
            findViewById<CardView>(R.id.unlockedTournamentsLayout).visibility = View.VISIBLE
        } else if (multiplier > 0) {
            state = State.MULTIPLIIER
            findViewById<LinearLayout>(R.id.multiplierLayout).visibility = View.VISIBLE
        } else if (usdCents > 0) {
            state = State.CASH
            findViewById<LinearLayout>(R.id.cashLayout).visibility = View.VISIBLE
        } else if (boosterMinutes > 0) {
            state = State.BOOSTER
            findViewById<LinearLayout>(R.id.boosterLayout).visibility = View.VISIBLE
            AppUtils.playSound(context, R.raw.sound_booster)
        } else {
            state = State.TICKETS
            findViewById<LinearLayout>(R.id.ticketsLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Ends the chain at once when there are no tickets, so nothing shows after the booster box.
     */
    fun startTickets() {
        if (tickets > 0) {
            state = State.TICKETS
            val showBox = findViewById<LinearLayout>(R.id.ticketsLayout)
            showBox(showBox)
        } else {
            callback.rewardAnimationEnd()
        }
    }

    /**
     * state is set before the check, so the BOOSTER branch of showNextReward is never reached when
     * there are no minutes. The sound is skipped if showFirst already made the box visible,
     * because showFirst played it.
     */
    private fun startBooster() {
        state = State.BOOSTER
        if (boosterMinutes > 0) {
            val showBox = findViewById<LinearLayout>(R.id.boosterLayout)
            if (showBox.visibility != View.VISIBLE) {
                AppUtils.playSound(context, R.raw.sound_booster)
            }
            showBox(showBox)
        } else {
            startTickets()
        }
    }

    private fun startMoney() {
        state = State.CASH
        if (usdCents > 0) {
            val showBox = findViewById<LinearLayout>(R.id.cashLayout)
            showBox(showBox)
        } else {
            startBooster()
        }
    }

    private fun startMultiplier() {
        state = State.MULTIPLIIER
        if (multiplier > 0) {
            val showBox = findViewById<LinearLayout>(R.id.multiplierLayout)
            showBox(showBox)
        } else {
            startMoney()
        }
    }

    /**
     * First step of the chain that start begins.
     */
    private fun startUnlockGames() {
        state = State.UNLOCKED_GAMES
        if (unlockedGames.isNotEmpty()) {
            val showBox = findViewById<CardView>(R.id.unlockedGamesLayout)
            showBox(showBox)
        } else {
            startUnlockEvents()
        }
    }

    private fun startUnlockEvents() {
        state = State.UNLOCKED_EVENTS
        if (unlockedEvents) {
            val showBox = findViewById<CardView>(R.id.unlockedEventsLayout)
            showBox(showBox)
        } else {
            startUnlockOfferwall()
        }
    }

    private fun startUnlockOfferwall() {
        state = State.UNLOCKED_OFFERWALL
        if (unlockedOfferwall) {
            val showBox = findViewById<CardView>(R.id.unlockedOfferwallLayout)
            showBox(showBox)
        } else {
            startUnlockTournaments()
        }
    }

    private fun startUnlockTournaments() {
        state = State.UNLOCKED_TOURNAMENTS
        if (unlockedTournaments) {
            val showBox = findViewById<CardView>(R.id.unlockedTournamentsLayout)
            showBox(showBox)
        } else {
            startMultiplier()
        }
    }

    /**
     * Every box's moveInEnded runs through here, either at once for an already-visible box or
     * through the slide-in listener.
     */
    private fun showBox(view: View) {
        if (view.visibility == View.VISIBLE) {
            moveInEnded()
            return
        }
        view.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(context, R.anim.anim_slide_from_left)
        // Keeps the view at its end position after the animation instead of snapping back to its
        // layout position.
        anim.fillAfter = true
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                moveInEnded()
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        view.startAnimation(anim)
    }

    /**
     * Only animates; visibility stays VISIBLE, and fillAfter keeps the box at its slid-out
     * position.
     */
    private fun dismissBox(view: View) {
        val anim = AnimationUtils.loadAnimation(context, R.anim.anim_slide_to_left)
        anim.fillAfter = true
        view.startAnimation(anim)
    }

    fun start() {
        startUnlockGames()
    }

    /**
     * Stores the amounts, fills the cash, booster, tickets and multiplier texts, then calls
     * showFirst. The state set here is overwritten by showFirst or by start.
     */
    fun setData(callback: Callback,
                tickets: Int,
                usdCents: Int,
                useMultiplier: Boolean,
                oldMultiplier: Double,
                multiplier: Double,
                doubleDisabled: Boolean) {
        state = State.MULTIPLIIER
        this.callback = callback
        this.tickets = tickets
        this.usdCents = usdCents
        this.multiplier = multiplier
        this.oldMultiplier = oldMultiplier
        this.useMultiplier = useMultiplier
        this.doubleDisabled = doubleDisabled
        useBooster = AppUtils.hasActiveBooster() && useBooster

        // Uses the current boosterMinutes; for example, 15 gives "+15:00".
        findViewById<TextView>(R.id.booster).text = "+" + "$boosterMinutes" + ":00"
        if (usdCents > 0) {
            findViewById<TextView>(R.id.cash).text = AppUtils.formatCurrency(usdCents)
        } else {
            findViewById<TextView>(R.id.cash).text = "-"
        }

        if (doubleDisabled) {
            findViewById<TextView>(R.id.ticketsTitle).text = context.getString(R.string.text_your_reward)
        } else {
            findViewById<TextView>(R.id.ticketsTitle).text = context.getString(R.string.text_reward)
        }

        if (tickets > 0) {
            if (useMultiplier) {
                if (useBooster) {
                    // Shows the amount before both bonuses. For example, with tickets 600,
                    // multiplier 1.5 and a booster multiplier of 2, the box shows 200;
                    // showBoosterMultiplier then shows 400, and showTicketMultiplier shows 600.
                    val reward = tickets / multiplier / AppLinks.boosterMultiplier
                    findViewById<TextView>(R.id.ticketsText).text = reward.toInt().toString()
                } else {
                    findViewById<TextView>(R.id.ticketsText).text = (tickets / multiplier).toInt().toString()
                }
            } else {
                findViewById<TextView>(R.id.ticketsText).text = tickets.toString()
            }
        } else {
            // With zero or negative tickets, the title switches to the "your reward" text whatever
            // doubleDisabled chose above.
            findViewById<TextView>(R.id.ticketsTitle).text = context.getString(R.string.text_your_reward)
            findViewById<TextView>(R.id.ticketsText).text = "-"
        }
        findViewById<TextView>(R.id.multiplierText).text = oldMultiplier.toString() + "x"

        showFirst()
    }

    /**
     * Same cash position logic as the CASH branch of moveInEnded, for callers outside the chain.
     */
    fun startCashAnimation() {
        val cashPosition = IntArray(2)
        findViewById<ImageView>(R.id.cashImage).getLocationInWindow(cashPosition)
        cashPosition[1] = cashPosition[1] - (AppUtils.getScreenHeight() * 0.5).toInt()
        callback.startCashAnimation(cashPosition)
    }

    /**
     * Recomputes the shown value with the same division rules as setData, so the later stamp
     * animations still land on the new tickets value.
     */
    fun updateTickets(tickets: Int) {
        this.tickets = tickets
        if (tickets > 0) {
            if (useMultiplier) {
                if (useBooster) {
                    findViewById<TextView>(R.id.ticketsText).text = (tickets / multiplier / AppLinks.boosterMultiplier).toInt().toString()
                } else {
                    findViewById<TextView>(R.id.ticketsText).text = (tickets / multiplier).toInt().toString()
                }
            } else {
                findViewById<TextView>(R.id.ticketsText).text = tickets.toString()
            }
        } else {
            findViewById<TextView>(R.id.ticketsTitle).text = context.getString(R.string.text_your_reward)
            findViewById<TextView>(R.id.ticketsText).text = "-"
        }
    }

    /**
     * Updates the stored amount and label only; a box already shown or skipped in the chain is not
     * re-evaluated.
     */
    fun updateCash(usdCents: Int) {
        this.usdCents = usdCents
        if (usdCents > 0) {
            findViewById<TextView>(R.id.cash).text = AppUtils.formatCurrency(usdCents)
        } else {
            findViewById<TextView>(R.id.cash).text = "-"
        }
    }

    /**
     * Shows the multiplier stamp, changes ticketsText to the full ticket count about 400 ms later
     * (two nested 200 ms delays), and ends the chain after 1200 ms.
     */
    private fun showTicketMultiplier() {
        AppUtils.playSound(context, R.raw.sound_double_reward)
        findViewById<TextView>(R.id.ticketsStamp).text = multiplier.toString() + "x"
        showStampAnimation(findViewById(R.id.ticketsStamp))

        Handler().postDelayed({
            if (findViewById<TextView>(R.id.ticketsText) != null) {
                // change number
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_change_number)
                findViewById<TextView>(R.id.ticketsText).startAnimation(animation)

                Handler().postDelayed({
                    if (findViewById<TextView>(R.id.multiplierText) != null) {
                        findViewById<TextView>(R.id.ticketsText).text = tickets.toString()
                    }
                }, 200)
            }
        }, 200)

        Handler().postDelayed({ callback.rewardAnimationEnd() }, 1200)
    }

    /**
     * Shows the booster stamp and, after two 200 ms delays, sets ticketsText to tickets divided by
     * the multiplier only. After 1200 ms it hands over to showTicketMultiplier.
     */
    private fun showBoosterMultiplier() {
        val stamp = findViewById<FrameLayout>(R.id.boosterStamp)
        showStampAnimation(stamp)
        AppUtils.playSound(context, R.raw.sound_double_reward)
        Handler().postDelayed({
            if (findViewById<TextView>(R.id.ticketsText) != null) {
                // change number
                val animation = AnimationUtils.loadAnimation(context, R.anim.anim_change_number)
                findViewById<TextView>(R.id.ticketsText).startAnimation(animation)

                Handler().postDelayed({
                    if (findViewById<TextView>(R.id.multiplierText) != null) {
                        findViewById<TextView>(R.id.ticketsText).text =
                            AppUtils.formatLargeNumber((tickets / multiplier).toInt())
                    }
                }, 200)
            }
        }, 200)

        Handler().postDelayed({ showTicketMultiplier() }, 1200)
    }

    /**
     * Fades the stamp in over 400 ms; when that ends, it fades out over 600 ms after a 2500 ms
     * delay. Meanwhile ticketsText plays the stamp-number animation starting 150 ms in.
     */
    private fun showStampAnimation(stamp: View) {
        val animationSet = AnimationSet(true)
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            fillAfter = true
            duration = 400
        }
        animationSet.addAnimation(fadeIn)

        // Made visible before the fade-in starts, so the stamp is drawn at all.
        stamp.visibility = View.VISIBLE

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                val fadeOut = AlphaAnimation(1f, 0f).apply {
                    duration = 600
                    fillAfter = true
                    startOffset = 2500
                }
                stamp.startAnimation(fadeOut)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // reward text animation
        val zoomIn = AnimationUtils.loadAnimation(context, R.anim.anim_stamp_number).apply {
            startOffset = 150
        }
        findViewById<TextView>(R.id.ticketsText).startAnimation(zoomIn)
        stamp.startAnimation(animationSet)
    }

    /**
     * After 1000 ms, multiplies and rounds the stored tickets (for example, 150 × 1.5 gives 225)
     * and then claims them. Both tasks use the same delay, but the update is posted first, so
     * claimTickets runs after the new value is set.
     */
    fun doubleTickets(multiplierValue: Float) {
        findViewById<HeadlineBorderTextView>(R.id.ticketsDouble).text = "x$multiplierValue"
        showDoubleAnimation()
        Handler().postDelayed({
            if (findViewById<TextView>(R.id.ticketsText) != null) {
                tickets = (tickets * multiplierValue).roundToInt()
                findViewById<TextView>(R.id.ticketsText).text = tickets.toString()
            }
        }, 1000)

        Handler().postDelayed({ claimTickets() }, 1000)
    }

    /**
     * Only changes the label, using the short number format; the stored tickets value stays as it
     * was.
     */
    fun setTicketsCount(reward: Int) {
        findViewById<TextView>(R.id.ticketsText).text = AppUtils.formatNumberShort(reward)
    }

    fun setTitle(text: String) {
        findViewById<TextView>(R.id.ticketsTitle).text = text
    }

    /**
     * Uses the same timing as showStampAnimation, applied to the ticketsDouble label instead of a
     * stamp view.
     */
    private fun showDoubleAnimation() {
        val animationSet = AnimationSet(true)
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            fillAfter = true
            duration = 400
        }
        animationSet.addAnimation(fadeIn)

        findViewById<HeadlineBorderTextView>(R.id.ticketsDouble).visibility = View.VISIBLE

        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                val fadeOut = AlphaAnimation(1f, 0f).apply {
                    duration = 600
                    fillAfter = true
                    startOffset = 2500
                }
                findViewById<HeadlineBorderTextView>(R.id.ticketsDouble).startAnimation(fadeOut)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        val zoomIn = AnimationUtils.loadAnimation(context, R.anim.anim_stamp_number).apply {
            startOffset = 150
        }
        findViewById<TextView>(R.id.ticketsText).startAnimation(zoomIn)
        findViewById<HeadlineBorderTextView>(R.id.ticketsDouble).startAnimation(animationSet)
    }
}

/*
 * Shows the logged-in user's cash, tickets, gems, lives and a booster countdown as a custom
 * FrameLayout action bar. The constructor injects prefsHelper and inflates the layout. It then
 * either hides the bar, when no user is logged in, or loads the avatar and reads the stored
 * balances through refresh. Balances arrive by two paths: setParent ties the prefsHelper LiveData
 * streams to the setters, and callers push values through the edit, increase and decrease methods,
 * which animate through the same setters. The booster timer is cancelled on detach and restarted
 * on reattach if a booster was running.
 */
package com.galvibex.android.app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.common.SharedPrefsHelper
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.ui.activity.BoosterActivity
import com.galvibex.android.app.ui.activity.CentralSearchActivity
import com.galvibex.android.app.ui.activity.HowToWinCashActivity
import com.galvibex.android.app.ui.activity.HowToWinTicketsActivity
import com.galvibex.android.app.ui.activity.ProfileActivity
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.galvibex.android.app.config.RemoteConfig
import app.dialog.FirstCashDialog
import app.event.LivesChangedEvent
import app.event.RatingDialogEvent
import app.fragment.HowToWinFragment
import kotlinx.android.synthetic.main.view_user_balance_action_bar.view.*
import org.greenrobot.eventbus.EventBus
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils
import java.util.Locale
import javax.inject.Inject

class UserBalanceActionBar : FrameLayout {

    @Inject
    lateinit var prefsHelper: SharedPrefsHelper

    /**
     * Read by setLives for its timestamps and counts. While it is null, setLives hides livesTime,
     * so call setLivesDataFun before relying on the lives countdown text.
     */
    var livesData: Lives? = null
    /**
     * Read once at construction. A null value makes setWidgets hide the whole bar.
     */
    var profile: Profile? = Profile.getLoggedInUser()
    /**
     * cashCount, gemsCount and ticketsCount hold the last values passed to the setters. The
     * increase and decrease animations start counting from them.
     */
    var cashCount = 0
    var gemsCount = 0
    var ticketsCount = 0
    /**
     * Holds the last started timer. cancel() does not clear it, so after the first start it stays
     * non-null.
     */
    var countDownTimer: CountDownTimer? = null
    private var boosterPaused = false

    /**
     * Injection must come before inflating, because setWidgets calls refresh, which reads
     * prefsHelper, and the lateinit field would throw if it were unset.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (AppController.appContext.applicationContext as AppController).appComponent.inject(this)
        LayoutInflater.from(context).inflate(R.layout.view_user_balance_action_bar, this, true)
        setWidgets()
    }

    /**
     * Each LiveData emission goes to its matching setter for as long as lifecycleOwner's lifecycle
     * lets it observe.
     */
    fun setParent(lifecycleOwner: LifecycleOwner) {
        prefsHelper.ticketsLiveData().observe(lifecycleOwner, Observer { setTickets(it) })
        prefsHelper.usdCentsLiveData().observe(lifecycleOwner, Observer { setUsdCents(it) })
        prefsHelper.gemsLiveData().observe(lifecycleOwner, Observer { setGems(it) })
        prefsHelper.livesLiveData().observe(lifecycleOwner, Observer { setLives(it) })
    }

    /**
     * Showing the arrow hides the avatar. Passing false leaves the avatar's visibility untouched.
     */
    fun showBackBtn(show: Boolean, activity: FragmentActivity?) {
        if (show) {
            showProfile(false)
        }
        backBtn.setImageResource(R.drawable.ic_arrow_left)
        setBackBtn(show, activity)
    }

    fun showCrossBtn(show: Boolean, activity: FragmentActivity?) {
        if (show) {
            showProfile(false)
        }
        backBtn.setImageResource(R.drawable.ic_close)
        setBackBtn(show, activity)
    }

    /**
     * The click listener is set even when the button is hidden. On screens narrower than 400 dp
     * the booster is hidden to make room. Hiding the button again does not bring the booster back;
     * only refresh does.
     */
    private fun setBackBtn(show: Boolean, activity: FragmentActivity?) {
        backBtn.visibility = if (show) View.VISIBLE else View.GONE
        backBtn.setOnClickListener { activity?.onBackPressed() }
        if (show && AppUtils.getScreenWidthDp(context) < 400) {
            boosterLayout.visibility = View.GONE
        }
    }

    /**
     * A negative count means unlimited lives, and setLivesDataFun passes -1 for that case.
     * Otherwise the fullness check uses livesData's own counts. For example, max 5 with 3 current
     * shows the time to the next life, while 5 of 5 shows the "full" text. An empty next-life
     * timestamp leaves the earlier text showing.
     */
    fun setLives(livesNumber: Int) {
        if (livesNumber < 0) {
            infinityLives.visibility = View.VISIBLE
            lives.visibility = View.GONE
            if (livesData != null) {
                livesTime.visibility = View.VISIBLE
                livesTime.text = DateUtils.getRemainingShort(livesData!!.unlimitedLivesUntilTimestamp)
            } else {
                livesTime.visibility = View.GONE
            }
        } else {
            infinityLives.visibility = View.GONE
            lives.visibility = View.VISIBLE
            lives.text = livesNumber.toString()
            if (livesData != null) {
                if (livesData!!.maxNumberOfLives > livesData!!.numberOfLives) {
                    val livesNextLiveTimestamp = livesData!!.nextLiveAddedTimestamp
                    if (!TextUtils.isEmpty(livesNextLiveTimestamp)) {
                        livesTime.text = DateUtils.getRemainingShort(livesNextLiveTimestamp!!)
                    }
                } else {
                    livesTime.text = context.getString(R.string.text_full)
                }
                livesTime.visibility = View.VISIBLE
            } else {
                livesTime.visibility = View.GONE
            }
        }
    }

    /**
     * Search is always hidden here, and onSearchClicked is not attached to any view in this class.
     */
    private fun setWidgets() {
        if(profile == null) {
            visibility = View.GONE
            return
        }
        AvatarImages.loadImageWithPlaceholder(context,  avatar, profile!!.photo, R.drawable.ic_avatar_placeholder)
        refresh()
        search.visibility = View.GONE
        backBtn.setOnTouchListener(PressEffectListener(backBtn, PressEffectListener.Type.BUTTON_SOLID))
    }

    private fun onSearchClicked(v: View) {
        CentralSearchActivity.start(context)
    }

    private fun startBoosterCountDown() {
        // The booster end value is multiplied by 1000 for the timer's duration, and the timer
        // ticks once per second.
        countDownTimer = object : CountDownTimer(AppUtils.getBoosterEndMillis() * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole hours are dropped. For example, 125000 ms is 125 s, shown as "2:05". 3725
                // s gives 62 minutes, and 62 % 60 is 2, so it also shows "2:05".
                val seconds = (millisUntilFinished / 1000 % 60).toInt()
                val minutes = (millisUntilFinished / 1000 / 60 % 60).toInt()
                val timeLeft = String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds)
                booster.text = timeLeft
            }

            override fun onFinish() {
                // refresh re-checks the booster, so the layout is then hidden or a new countdown
                // starts.
                refresh()
            }
        }.apply { start() }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only the booster countdown that a detach stopped; the shown balance is left as
        // it is.
        if (boosterPaused) {
            boosterPaused = false
            startBoosterCountDown()
        }
    }

    override fun onDetachedFromWindow() {
        // Decides whether to resume before cancelling. This only holds when a timer was ever
        // created and a booster is still active.
        boosterPaused = countDownTimer != null && AppUtils.hasActiveBooster()
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Besides the press effects, this is the only place the balance tiles, the booster and the
     * avatar get click actions, apart from the avatar methods further down.
     */
    fun showPlusBtn() {
        ticketsLayout.setOnTouchListener(PressEffectListener(ticketsLayout, PressEffectListener.Type.BUTTON))
        cashLayout.setOnTouchListener(PressEffectListener(cashLayout, PressEffectListener.Type.BUTTON))
        gemsLayout.setOnTouchListener(PressEffectListener(gemsLayout, PressEffectListener.Type.BUTTON))
        livesLayout.setOnTouchListener(PressEffectListener(livesLayout, PressEffectListener.Type.BUTTON))

        ticketsLayout.setOnClickListener { HowToWinTicketsActivity.start(context) }
        cashLayout.setOnClickListener { HowToWinCashActivity.start(context) }
        gemsLayout.setOnClickListener { EventBus.getDefault().post(HowToWinFragment.PlaceholderEvent()) }
        // The lives event is posted only once livesData has been set.
        livesLayout.setOnClickListener { livesData?.let { l -> EventBus.getDefault().post(LivesChangedEvent(l)) } }

        boosterLayout.setOnClickListener { BoosterActivity.start(context) }
        avatar.setOnClickListener { ProfileActivity.navigator.open(context, Profile.getLoggedInUser()?.id ?: -1) }
    }

    fun showProfile(show: Boolean) {
        avatar.visibility = if (show) {
            updateAvatar()
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Pins the tile to its current width so it does not resize while the digits change.
     * onAnimationEnd puts it back to WRAP_CONTENT.
     */
    fun increaseTicket(ticketsToAdd: Int) {
        val increaseAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_increase_25_text)
        val params = ticketsLayout.layoutParams as LinearLayout.LayoutParams
        params.width = ticketsLayout.width
        ticketsLayout.layoutParams = params
        tickets.startAnimation(increaseAnimation)
        // Counts up from the value shown at call time. For example, 10 tickets plus 5 animates 10
        // through 15.
        val valueAnimator = ValueAnimator.ofInt(ticketsCount, ticketsCount + ticketsToAdd)
        valueAnimator.addUpdateListener { setTickets(it.animatedValue as Int) }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                val params = ticketsLayout.layoutParams as LinearLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                ticketsLayout.layoutParams = params
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        // Waits 500 ms, then runs for 2000 ms. Each frame goes through setTickets, so ticketsCount
        // ends at the target.
        Handler().postDelayed({ valueAnimator.setDuration(2000).start() }, 500)
    }

    fun decreaseTicket(ticketsToRemove: Int) {
        // Same timing as increaseTicket, but without the scale animation or the width pinning.
        val valueAnimator = ValueAnimator.ofInt(ticketsCount, ticketsCount - ticketsToRemove)
        valueAnimator.addUpdateListener { setTickets(it.animatedValue as Int) }
        Handler().postDelayed({ valueAnimator.setDuration(2000).start() }, 500)
    }

    fun increaseUsdCents(centsToAdd: Int) {
        // The first positive cash gain marks the preference and, 2500 ms later, shows the
        // first-cash dialog if a hosting activity is found.
        if (cashCount == 0 && centsToAdd>0) {
            AppPrefs.putBoolean("got_first_cash", true)
            Handler().postDelayed({
                activity?.let {
                    FirstCashDialog.newInstance(centsToAdd).show(it.supportFragmentManager, FirstCashDialog.getTag())
                }
            }, 2500)
        }
        val increaseAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_increase_25_text)
        cash.startAnimation(increaseAnimation)
        val valueAnimator = ValueAnimator.ofInt(cashCount, cashCount + centsToAdd)
        valueAnimator.addUpdateListener { setUsdCents(it.animatedValue as Int) }
        Handler().postDelayed({ valueAnimator.setDuration(2000).start() }, 500)
        // The thresholds default to 100 and 300 cents when the remote values are absent.
        val minLimitAmount = RemoteConfig.getInt("store_rating_dialog_trigger1", 100)
        val maxLimitAmount = RemoteConfig.getInt("store_rating_dialog_trigger2", 300)
        // Crossing one of the configured cash thresholds asks for a store rating
        if (cashCount < minLimitAmount && cashCount + centsToAdd >= minLimitAmount || cashCount < maxLimitAmount && cashCount + centsToAdd >= maxLimitAmount) {
            Handler().postDelayed({
                EventBus.getDefault().post(RatingDialogEvent())
                val params = cashLayout.layoutParams as LinearLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                cashLayout.layoutParams = params
            }, 2500)
        }
    }

    /**
     * Returns the avatar's centre in window coordinates. Before measurement the sizes are 0, which
     * gives the top-left corner.
     */
    fun getXpLocation(): IntArray {
        val points = IntArray(2)
        avatar.getLocationInWindow(points)
        points[0] += (avatar.measuredWidth / 2)
        points[1] += (avatar.measuredHeight / 2)
        return points
    }

    fun getCashImageLocation(): IntArray {
        val points = IntArray(2)
        cashImageView.getLocationInWindow(points)
        points[0] += (cashImageView.measuredWidth / 2)
        points[1] += (cashImageView.measuredHeight / 2)
        return points
    }

    fun getTicketsImageLocation(): IntArray {
        val points = IntArray(2)
        ticketImage.getLocationInWindow(points)
        points[0] += (ticketImage.measuredWidth / 2)
        points[1] += (ticketImage.measuredHeight / 2)
        return points
    }

    /** The image locations, as callers read them as properties. */
    val xpLocation: IntArray @JvmName("xpLocationProperty") get() = getXpLocation()
    /**
     * The JvmName on each of these getters stops the property's getter from clashing with the
     * matching get...Location() function's JVM signature.
     */
    val cashImageLocation: IntArray @JvmName("cashImageLocationProperty") get() = getCashImageLocation()
    val ticketsImageLocation: IntArray @JvmName("ticketsImageLocationProperty") get() = getTicketsImageLocation()

    fun getCashImage(): ImageView {
        return cashImageView
    }

    fun getTicketImage(): ImageView {
        return ticketImage
    }

    fun updateAvatar() {
        profile = Profile.getLoggedInUser()
        AvatarImages.loadImageUrl(context, avatar, profile?.photo)
    }

    /**
     * Cancelling first keeps at most one timer running before a new one may start.
     */
    fun refresh() {
        setUsdCents(prefsHelper.getInt("pref_user_usd_cents"))
        setTickets(prefsHelper.getInt("pref_user_tickets"))
        setGems(prefsHelper.getInt("pref_user_gems"))
        countDownTimer?.cancel()
        if (AppUtils.hasActiveBooster()) {
            boosterLayout.visibility = View.VISIBLE
            startBoosterCountDown()
        } else {
            boosterLayout.visibility = View.GONE
        }

        updateAvatar()
    }

    /**
     * These three add delta to the stored preference value, not to the displayed count, and do not
     * write the result back.
     */
    fun editGems(delta: Int) {
        setGems(prefsHelper.getInt("pref_user_gems") + delta)
    }
    fun editTickets(delta: Int) {
        setTickets(prefsHelper.getInt("pref_user_tickets") + delta)
    }
    fun editUsdCents(delta: Int) {
        setUsdCents(prefsHelper.getInt("pref_user_usd_cents") + delta)
    }
    /**
     * A null argument clears livesData but leaves the lives tile's visibility and text as they
     * were.
     */
    fun setLivesDataFun(lives: Lives?) {
        livesData = lives
        lives?.let {
            if (it.androidEnabled) {
                setLives(if (it.unlimitedLivesActive) -1 else it.numberOfLives)
                livesLayout.visibility = View.VISIBLE
            } else {
                livesLayout.visibility = View.GONE
            }
        }
    }
    /**
     * Writes the same formatted count to both gem labels, one per row.
     */
    fun setGems(gemsCount: Int) {
        this.gemsCount = gemsCount
        this.gems.text = AppUtils.formatShortCount(gemsCount)
        gems2.text = AppUtils.formatShortCount(gemsCount)
    }
    fun setTickets(ticketsCount: Int) {
        this.ticketsCount = ticketsCount
        tickets.text = AppUtils.formatNumberShort(ticketsCount)
    }
    /**
     * Asks for a new layout pass because the formatted currency can change the label's width.
     */
    fun setUsdCents(usdCents: Int) {
        cashCount = usdCents
        cash.text = AppUtils.formatCurrency(usdCents)
        cash.invalidate()
        cash.requestLayout()
    }

    // Walks down the wrapped contexts until the hosting FragmentActivity is found
    val activity: FragmentActivity?
        get() {
            var context = context
            while (context is ContextWrapper) {
                if (context is FragmentActivity) {
                    return context
                }
                context = (context).baseContext
            }
            // Reached when the chain of wrappers ends without a FragmentActivity, such as with an
            // application context.
            return null
        }

    /**
     * Leaves the avatar clickable but doing nothing. enableAvatarClickListener restores the same
     * profile action that showPlusBtn sets.
     */
    fun disabledAvatarClickListener() {
        avatar.setOnClickListener { }
    }

    fun enableAvatarClickListener() {
        avatar.setOnClickListener { ProfileActivity.navigator.open(context, Profile.getLoggedInUser()?.id ?: -1) }
    }


    /**
     * Toggles the gem tile in the first row. It does not touch the second-row copy.
     */
    fun showGemsInFirstRow(show: Boolean) {
        gemsLayout2.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hides or shows the whole second row, including the second gem label.
     */
    fun showSecondRow(show: Boolean){
        secondRowLayout.visibility = if (show) View.VISIBLE else View.GONE
    }
}

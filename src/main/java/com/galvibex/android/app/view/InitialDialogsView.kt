/*
 * Shows one onboarding prompt at a time over the home screen: a highlighted tab or a floating
 * bubble, together with a small callout that holds a prize figure and a pulsing finger. Callers
 * assign the matching model (raffle, lotto, mining, contest or piggyBankSettings) and, for bubble
 * prompts, the bubble position before calling setData. setData first hides every prompt group,
 * then reveals and fills only the branch that matches the Type. If that model is null, the whole
 * overlay is hidden instead. Each tap on the background, bubble, tab or close button sets the
 * overlay to GONE, and most of them also open a screen, tab or dialog through the HomeActivity.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.dialog.DailyRewardStreakDialog
import app.dialog.PiggyBankDialog2
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.PiggyBankSettings
import com.galvibex.android.app.model.Raffle
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.ui.activity.ContestActivity
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.ui.activity.LottoListActivity
import com.galvibex.android.app.ui.activity.MiningActivity
import kotlinx.android.synthetic.main.view_initial_dialogs.view.*
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils

class InitialDialogsView : CoordinatorLayout {

    /**
     * Picks the setData branch. WOF and RAFFLES highlight a bottom tab, while the other types
     * place a bubble at the stored position.
     */
    enum class Type {
        WOF, RAFFLES, LOTTO, PIGGY_BANK, WEEKLY_DRAW, MINING
    }

    /**
     * Set only by the two-argument constructor, which is the only constructor, so it is always
     * initialized after construction.
     */
    lateinit var attrs: AttributeSet

    /**
     * Index 0 becomes the bubble's marginStart and index 1 its topMargin, in pixels. The default
     * {0, 0} puts the bubble in the top-start corner.
     */
    var lottoBubblePosition: IntArray = intArrayOf(0, 0)
    var miningBubblePosition: IntArray = intArrayOf(0, 0)
    var weeklyDrawBubblePosition: IntArray = intArrayOf(0, 0)
    var piggyBankBubblePosition: IntArray = intArrayOf(0, 0)
    /**
     * Read when setData runs and again inside the click lambdas. If the field needed by the
     * requested type is null, setData hides the overlay and returns.
     */
    var raffle: Raffle? = null
    var contest: Contest? = null
    var lotto: Lotto? = null
    var mining: Mining? = null
    var piggyBankSettings: PiggyBankSettings? = null

    /**
     * If inflation throws, the exception is only printed, and the view is left without the
     * children that setData uses.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.attrs = attrs
        try {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.view_initial_dialogs, this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setData(type: Type, activity: HomeActivity) {
        // The tab views use INVISIBLE rather than GONE, so they keep their layout space while
        // hidden. This reset lets a second setData call with another type leave only one prompt
        // visible.
        spin.visibility = View.INVISIBLE
        luckyGame.visibility = View.INVISIBLE
        wofDialog.visibility = View.GONE
        lottoBubble.visibility = View.GONE
        lottoDialog.visibility = View.GONE
        weeklyDrawBubble.visibility = View.GONE
        weeklyDrawDialog.visibility = View.GONE
        miningBubble.visibility = View.GONE
        miningDialog.visibility = View.GONE
        piggyBankBubble.visibility = View.GONE
        piggyBankDialog.visibility = View.GONE
        raffleDialog.visibility = View.GONE

        // Tapping anywhere on the backdrop dismisses the overlay without navigating.
        rootLayout.setOnClickListener { visibility = View.GONE }

        when (type) {
            Type.WOF -> {
                wofDialog.visibility = View.VISIBLE
                spin.visibility = View.VISIBLE
                spin.setData(AppUtils.getAppString(R.string.nav_item_spin), R.drawable.tab_wof) {
                    activity.selectSpinTab()
                    visibility = View.GONE
                }

                spin.showBadge(true, 1, true)

                // Shifts the callout one fifth of the screen width plus 8dp from the start edge.
                // For example, on a 1080px-wide screen at density 3 this gives 216 + 24 = 240px.
                val wofLayoutParams: LayoutParams = wofDialog.layoutParams as LayoutParams
                wofLayoutParams.marginStart = (AppUtils.getScreenWidth() / 5) + AppUtils.dpToPx(8)
                wofDialog.layoutParams = wofLayoutParams

                closeBtnWof.setOnClickListener {
                    activity.selectSpinTab()
                    visibility = View.GONE
                }
                // The animation starts only after the callout has been positioned and made
                // visible.
                wofFinger.startPulseAnimation()
            }
            Type.RAFFLES -> {
                if (raffle == null) {
                    visibility = View.GONE
                    return
                }
                raffleDialog.visibility = View.VISIBLE
                luckyGame.visibility = View.VISIBLE
                luckyGame.setData(AppUtils.getAppString(R.string.text_lucky_game), R.drawable.tab_lucky_games) {
                    activity.selectRafflesTab()
                    visibility = View.GONE
                }
                luckyGame.showBadge(true, 1, true)

                val raffleLayoutParams: LayoutParams = raffleDialog.layoutParams as LayoutParams
                // Mirrors the WOF placement but measures from the end edge, so the raffle callout
                // sits one fifth of the screen width plus 8dp in from the right in left-to-right
                // layouts.
                raffleLayoutParams.marginEnd = (AppUtils.getScreenWidth() / 5) + AppUtils.dpToPx(8)
                raffleDialog.layoutParams = raffleLayoutParams

                closeBtnRaffle.setOnClickListener {
                    activity.selectRafflesTab()
                    visibility = View.GONE
                }

                // The raffle's cent amount is formatted as currency, falling back to 0 when the
                // field is missing.
                rafflePrizepool.text = AppUtils.formatCurrency(raffle?.moneyUsdCents ?: 0)
                raffleEndsIn.text = "${context.getString(R.string.text_ends_in)}: ${DateUtils.getRemainingShort(raffle?.endTimestamp ?: "")}"
                raffleFinger.startPulseAnimation()
            }
            Type.LOTTO -> {
                if (lotto == null) {
                    visibility = View.GONE
                    return
                }
                lottoBubble.visibility = View.VISIBLE
                lottoBadge.visibility = View.VISIBLE
                lottoDialog.visibility = View.VISIBLE
                lottoBubble.setOnClickListener {
                    LottoListActivity.start(activity)
                    visibility = View.GONE
                }

                // The bubble is pinned to lottoBubblePosition, with x as marginStart and y as
                // topMargin.
                val lottoLayoutParams: LayoutParams = lottoBubble.layoutParams as LayoutParams
                lottoLayoutParams.marginStart = lottoBubblePosition[0]
                lottoLayoutParams.topMargin = lottoBubblePosition[1]
                lottoBubble.layoutParams = lottoLayoutParams

                val lottoDialogLayoutParams: LayoutParams = lottoDialog.layoutParams as LayoutParams
                // The callout's top is placed 40dp above the bubble's top. For example, a bubble
                // at 600px on a density-3 screen puts the callout at 600 - 120 = 480px.
                lottoDialogLayoutParams.topMargin = lottoBubblePosition[1] - AppUtils.dpToPx(40)
                lottoDialog.layoutParams = lottoDialogLayoutParams

                closeBtnLotto.setOnClickListener {
                    LottoListActivity.start(context)
                    visibility = View.GONE
                }
                // Shows the amount of the last prize in the list, or 0 when there are no prizes.
                lottoPrizepool.text = AppUtils.formatCurrency(lotto?.prizes?.lastOrNull()?.moneyUsdCents ?: 0)
                lottoFinger.startPulseAnimation()
            }
            Type.MINING -> {
                if (mining == null) {
                    visibility = View.GONE
                    return
                }
                miningBubble.visibility = View.VISIBLE
                miningDialog.visibility = View.VISIBLE

                miningBubble.setOnClickListener {
                    // mining is read when the click happens, not when setData ran, so any
                    // reassignment in between changes which Mining is opened.
                    MiningActivity.start(activity, mining!!)
                    visibility = View.GONE
                }

                // The title is replaced only when the name has text. Otherwise the title from the
                // layout stays.
                if (!TextUtils.isEmpty(mining?.name)) {
                    miningDialogTitle.setTitle(mining?.name!!)
                }

                val layoutParams: LayoutParams = miningBubble.layoutParams as LayoutParams
                layoutParams.marginStart = miningBubblePosition[0]
                layoutParams.topMargin = miningBubblePosition[1]
                miningBubble.layoutParams = layoutParams

                val dialogLayoutParams: LayoutParams = miningDialog.layoutParams as LayoutParams
                dialogLayoutParams.topMargin = miningBubblePosition[1] - AppUtils.dpToPx(40)
                miningDialog.layoutParams = dialogLayoutParams

                closeBtnMining.setOnClickListener {
                    MiningActivity.start(activity, mining!!)
                    visibility = View.GONE
                }

                // The pool's micro-token total is shown as an acronym-style number, or 0 when pool
                // or total is absent.
                miningPrizepool.text = VirtualToken.getNumberAsAcronym(mining?.pool?.totalMicroToken ?: 0, false)
                AvatarImages.loadImageObject(context, miningPrizepoolIcon, mining?.currency?.icon)
                miningFinger.startPulseAnimation()
            }
            Type.WEEKLY_DRAW -> {
                if (contest == null) {
                    visibility = View.GONE
                    return
                }
                // The title is set only for a non-empty contest name, and this happens before the
                // bubble is shown.
                if (!TextUtils.isEmpty(contest?.name)) {
                    weeklyDrawTitle.setTitle(contest!!.name!!)
                }
                weeklyDrawBubble.visibility = View.VISIBLE
                weeklyDrawDialog.visibility = View.VISIBLE
                weeklyDrawBubble.setOnClickListener {
                    ContestActivity.start(activity)
                    visibility = View.GONE
                }

                // The same bubble-and-callout placement as LOTTO, driven by
                // weeklyDrawBubblePosition.
                val lottoLayoutParams: LayoutParams = weeklyDrawBubble.layoutParams as LayoutParams
                lottoLayoutParams.marginStart = weeklyDrawBubblePosition[0]
                lottoLayoutParams.topMargin = weeklyDrawBubblePosition[1]
                weeklyDrawBubble.layoutParams = lottoLayoutParams

                val lottoDialogLayoutParams: LayoutParams = weeklyDrawDialog.layoutParams as LayoutParams
                lottoDialogLayoutParams.topMargin = weeklyDrawBubblePosition[1] - AppUtils.dpToPx(40)
                weeklyDrawDialog.layoutParams = lottoDialogLayoutParams

                closeBtnWeeklyDraw.setOnClickListener {
                    ContestActivity.start(activity)
                    visibility = View.GONE
                }
                // prizeUsd is multiplied by 100, so it matches the cent values this view passes to
                // formatCurrency. For example, 250 becomes 25000. The callout and contestText show
                // the same string.
                weeklyDrawPrizepool.text = AppUtils.formatCurrencyRounded(contest!!.prizeUsd * 100)
                contestText.text = AppUtils.formatCurrencyRounded(contest!!.prizeUsd * 100)
                weeklyDrawFinger.startPulseAnimation()
            }
            Type.PIGGY_BANK -> {
                if (piggyBankSettings == null) {
                    visibility = View.GONE
                    return
                }

                // Fill level is tickets / capacity * 100. For example, 30 of 200 gives 15. A null
                // capacity becomes 0, and the division then yields Infinity, or NaN when tickets
                // is also 0.
                var percentage = ((piggyBankSettings?.piggyBankTickets!!.toFloat() / (piggyBankSettings?.piggyBankCapacity ?: 0)) * 100f)
                // Replaces Infinity or NaN from a zero capacity with an empty bar.
                if (!percentage.isFinite()) {
                    percentage = 0f
                }
                // A barely filled bank still shows a visible sliver of progress
                if (percentage < 5f && percentage > 0.5) {
                    // For example, 3 of 200 tickets gives 1.5, which is raised to 5. One of 400
                    // gives 0.25, and an exact 0 is left unchanged.
                    percentage = 5f
                }

                val layoutParamsProgress: LinearLayout.LayoutParams = piggyBankProgress.layoutParams as LinearLayout.LayoutParams
                // The percentage is used as a LinearLayout weight, so the bar's visible share also
                // depends on the weights of its siblings in that row.
                layoutParamsProgress.weight = percentage
                piggyBankProgress.layoutParams = layoutParamsProgress

                // The raw ticket count is shown in short form, independent of the capacity.
                piggyBankText.text = AppUtils.formatNumberShort(piggyBankSettings?.piggyBankTickets!!)

                piggyBankBubble.visibility = View.VISIBLE
                piggyBankDialog.visibility = View.VISIBLE
                // Opens PiggyBankDialog2 with the settings and the ticket count, both read at
                // click time, tagged with the dialog's simple class name, then hides the overlay.
                piggyBankBubble.setOnClickListener { PiggyBankDialog2.create(piggyBankSettings!!, piggyBankSettings?.piggyBankTickets!!).show(activity.supportFragmentManager, PiggyBankDialog2::class.java.simpleName); visibility = View.GONE }

                val lottoLayoutParams: LayoutParams = piggyBankBubble.layoutParams as LayoutParams
                lottoLayoutParams.marginStart = piggyBankBubblePosition[0]
                lottoLayoutParams.topMargin = piggyBankBubblePosition[1]
                // This places piggyBankBubble, even though the local variable has a lotto-style
                // name.
                piggyBankBubble.layoutParams = lottoLayoutParams

                val lottoDialogLayoutParams: LayoutParams = piggyBankDialog.layoutParams as LayoutParams
                lottoDialogLayoutParams.topMargin = piggyBankBubblePosition[1] - AppUtils.dpToPx(40)
                piggyBankDialog.layoutParams = lottoDialogLayoutParams

                // The close button opens the same dialog as the bubble instead of just dismissing.
                closeBtnPiggyBank.setOnClickListener { PiggyBankDialog2.create(piggyBankSettings!!, piggyBankSettings?.piggyBankTickets!!).show(activity.supportFragmentManager, PiggyBankDialog2::class.java.simpleName); visibility = View.GONE }
                piggyBankFinger.startPulseAnimation()
            }
        }
    }
}

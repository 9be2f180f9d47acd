/*
 * Shows the state after a quest set is finished: up to three quest images and one of two modes
 * chosen by setData. One mode is an unlock button, with the doubled maximum reward in the title.
 * The other is a no-new-quests message with check marks and a countdown to the next quests. The
 * countdown lives in timer and timerQuest: startTimer replaces it, detaching cancels it, and
 * attaching rebuilds it from the remembered quest, so it counts to the quest's end time rather
 * than resuming from where it paused. Taps on the unlock button go to callback, and the button's
 * price label is set once at construction from remote config.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.galvibex.android.app.config.RemoteConfig
import app.util.AppUtils
import app.util.AvatarImages

class QuestsCompletedView : LinearLayout {

    /**
     * Receives unlock taps; while it is null, taps do nothing.
     */
    var callback: Callback? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_quests_completed, this, true)
        // Runs after inflation because it looks up the inflated button and price views.
        setWidget()
    }

    private var timer: QuestsCompletedTimer? = null
    /**
     * Remembered so onAttachedToWindow can rebuild the countdown; null means no countdown should
     * run.
     */
    private var timerQuest: Quest? = null

    /**
     * Replaces the running countdown; it stops while the view is detached and starts again,
     * from the quest's end time, when it is attached.
     */
    private fun startTimer(quest: Quest, textView: TextView) {
        // Cancelling first stops a previous countdown from going on writing into the same text
        // view.
        timer?.cancel()
        timerQuest = quest
        timer = QuestsCompletedTimer(quest.timeToEndInMillis, textView).apply { start() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        timerQuest?.let { startTimer(it, findViewById(R.id.nextMissionsTime)) }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    fun setData(quests: ArrayList<Quest>, adAvailable: Boolean, ticketRewardForCompleteQuestSet: Int) {
        // Maximum reward of the next quest set, doubled
        var maxReward = 0
        for (q in quests) {
            maxReward += q.ticketReward
        }
        // For example, quests worth 10, 20 and 30 with a set bonus of 40 give (10 + 20 + 30 + 40)
        // × 2 = 200.
        maxReward += ticketRewardForCompleteQuestSet
        maxReward *= 2

        // Each image slot is filled only when the list has a quest at that index; slots past the
        // list size keep whatever they showed before.
        if (quests.size > 0) {
            val avatarUrl: String = quests[0].questImageUrl
            AvatarImages.loadAvatarWithFallback(
                findViewById<BezelImageView>(R.id.image1),
                avatarUrl,
                R.drawable.ic_game_placeholder
            )
        }
        if (quests.size > 1) {
            val avatarUrl: String = quests[1].questImageUrl
            AvatarImages.loadAvatarWithFallback(
                findViewById<BezelImageView>(R.id.image2),
                avatarUrl,
                R.drawable.ic_game_placeholder
            )
        }
        if (quests.size > 2) {
            val avatarUrl: String = quests[2].questImageUrl
            AvatarImages.loadAvatarWithFallback(
                findViewById<BezelImageView>(R.id.image3),
                avatarUrl,
                R.drawable.ic_game_placeholder
            )
        }

        // Unlock mode hides the check marks, the description and the countdown, and shows the
        // unlock button.
        if (adAvailable) {
            findViewById<FrameLayout>(R.id.check1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.check2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.check3).visibility = View.GONE
            findViewById<TextViewWithImage>(R.id.title).setText(context.getString(R.string.text_unlock_now_and_win_up_to_x_tickets, maxReward), null)
            findViewById<TextView>(R.id.noNewQuestDescription).visibility = View.GONE
            findViewById<CardView>(R.id.unlockBtn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nextMissionsTime).visibility = View.GONE
            // Clearing timerQuest as well as cancelling stops onAttachedToWindow from starting the
            // countdown again.
            timer?.cancel()
            timerQuest = null
        } else {
            findViewById<TextViewWithImage>(R.id.title).setText(context.getString(R.string.title_quest_completed_no_new_quests))
            findViewById<TextView>(R.id.noNewQuestDescription).visibility = View.VISIBLE
            // One check mark appears per quest, up to three.
            if (quests.size > 0) findViewById<FrameLayout>(R.id.check1).visibility = View.VISIBLE
            if (quests.size > 1) findViewById<FrameLayout>(R.id.check2).visibility = View.VISIBLE
            if (quests.size > 2) findViewById<FrameLayout>(R.id.check3).visibility = View.VISIBLE
            findViewById<CardView>(R.id.unlockBtn).visibility = View.GONE
            findViewById<TextView>(R.id.nextMissionsTime).visibility = View.VISIBLE
            // The countdown runs to the end time of the first quest in the list.
            startTimer(quests[0], findViewById(R.id.nextMissionsTime))
        }
    }

    fun setWidget() {
        findViewById<CardView>(R.id.unlockBtn).setOnTouchListener(PressEffectListener(findViewById<CardView>(R.id.unlockBtn), PressEffectListener.Type.BUTTON))
        findViewById<CardView>(R.id.unlockBtn).setOnClickListener { view: View? -> callback?.buyNewQuestsForGems() }
        // A price of 0 hides the gem price and icon and uses the plain unlock label; the value
        // falls back to 1 when the key has none.
        val price = RemoteConfig.getInt("extra_quest_set_unlock_price_in_gems", 1)
        if (price == 0){
            findViewById<TextView>(R.id.gemsPrice).visibility = View.GONE
            findViewById<ImageView>(R.id.gemsIcon).visibility = View.GONE
            findViewById<TextView>(R.id.unlockText).setText(context.getString(R.string.text_unlock));
        } else {
            findViewById<TextView>(R.id.gemsPrice).setText(AppUtils.formatShortCount(price));
            findViewById<TextView>(R.id.gemsPrice).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.gemsIcon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.unlockText).setText(context.getString(R.string.text_unlock_for));
        }
    }

    interface Callback {
        fun buyNewQuestsForGems()
    }
}

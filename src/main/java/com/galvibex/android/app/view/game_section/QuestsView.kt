/*
 * Renders the quest panel in one of two modes from the list passed to setData. A completed view
 * appears when extra quests are offered or every quest is accomplished; otherwise a to-do layout
 * shows up to three check icons and a RecyclerView of quests. Either mode may run a one-second
 * CountDownTimer toward the first quest's end time, writing into a TextView. The timer's arguments
 * are kept in a restart lambda so onAttachedToWindow can rebuild it after onDetachedFromWindow
 * cancels it, while setData and onFinish drop that lambda so stale countdowns are not revived.
 */
package com.galvibex.android.app.view.game_section

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.ItemAnimator
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.QuestAdapter
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.view.QuestsCompletedView

class QuestsView : FrameLayout {

    lateinit var root: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    lateinit var countDownTimer: CountDownTimer

    private var timerRestart: (() -> Unit)? = null

    /**
     * Only quests[0] is consulted for the deadline, so the list must be non-empty; setData returns
     * before reaching here when quests is empty.
     */
    private fun startTimer(
        quests: ArrayList<Quest>,
        textRes: Int,
        textView: TextView,
        context: Context
    ) {
        val timeToEndInMillis = quests[0].getTimeToEndInMillis()
        // The lambda captures every argument so a reattach can call this again with the same list,
        // reading the remaining time afresh from quests[0].
        timerRestart = { startTimer(quests, textRes, textView, context) }
        countDownTimer = object : CountDownTimer(timeToEndInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                textView.text = context.getString(
                    textRes,
                    DateUtils.formatElapsedTime(millisUntilFinished / 1000)
                )
            }

            override fun onFinish() {
                // Clearing the lambda stops onAttachedToWindow from starting a countdown that has
                // already run out.
                timerRestart = null
            }
        }
        countDownTimer.start()

    }

    fun hideTitle() {
        findViewById<TextView>(R.id.title).visibility = View.GONE
        findViewById<TextView>(R.id.nextMissions).visibility = View.GONE
    }

    fun setData(
        quests: ArrayList<Quest>,
        extraQuestsAvailable: Boolean,
        ticketRewardForCompleteQuestSet: Int,
        callback: QuestsCompletedView.Callback?
    ) {

        // Cancelling first leaves only one timer writing to a TextView when setData is called
        // repeatedly, and dropping the lambda means a reattach will not revive the old countdown
        // if the new data starts none.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
            timerRestart = null
        }

        if (quests.isEmpty()) {
            root.visibility = View.GONE
            return
        }

        root.visibility = View.VISIBLE

        var accomplishedCount = 0
        // true once any quest in the set is an onboarding quest
        var onboardingDone = false
        for (quest in quests) {
            if (quest.isAccomplished) {
                accomplishedCount++
            }

            if (quest.isOnboardign()) {
                onboardingDone = true
            }
        }

        // extraQuestsAvailable takes precedence: when set, the header invites new missions and
        // counts down; otherwise, for example with 3 of 3 accomplished, it reports the missions as
        // finished with no timer.
        if (extraQuestsAvailable || accomplishedCount == quests.size) {
            findViewById<QuestsCompletedView>(R.id.questsCompletedView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.questToDoLayout).visibility = View.GONE

            if (extraQuestsAvailable) {
                findViewById<TextView>(R.id.title).text =
                    context.getString(R.string.text_get_new_missions)
                findViewById<TextView>(R.id.nextMissions).visibility = View.VISIBLE
                startTimer(
                    quests,
                    R.string.text_new_missions_in,
                    findViewById<TextView>(R.id.nextMissions),
                    context
                )
            } else {
                findViewById<TextView>(R.id.title).text =
                    context.getString(R.string.text_missions_finished)
                findViewById<TextView>(R.id.nextMissions).visibility = View.GONE
            }
            findViewById<QuestsCompletedView>(R.id.questsCompletedView).setData(
                quests,
                extraQuestsAvailable,
                ticketRewardForCompleteQuestSet
            )
            findViewById<QuestsCompletedView>(R.id.questsCompletedView).callback = callback
        } else {
            findViewById<TextView>(R.id.nextMissions).visibility = View.GONE
            findViewById<QuestsCompletedView>(R.id.questsCompletedView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.questToDoLayout).visibility = View.VISIBLE

            // With an onboarding quest present, the reward and bonus rows are hidden and no reset
            // countdown runs.
            if (onboardingDone) {
                findViewById<TextView>(R.id.nextMissions).visibility = View.GONE
                findViewById<LinearLayout>(R.id.allMissionsRewardLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bonusLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.allMissionsRewardLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.bonusLayout).visibility = View.VISIBLE
                startTimer(quests, R.string.text_in_time, findViewById<TextView>(R.id.timeToReset), context)
            }

            findViewById<TextView>(R.id.allMissionsReward).text =
                ticketRewardForCompleteQuestSet.toString()

            // Reached only when fewer than all quests are accomplished; icons are set for counts 0
            // to 3 and left as they were for any other count.
            when (accomplishedCount) {
                0 -> {
                    findViewById<ImageView>(R.id.questCheck1).setImageResource(R.drawable.shape_outer_spanish_viridian_circle)
                    findViewById<ImageView>(R.id.questCheck2).setImageResource(R.drawable.shape_outer_spanish_viridian_circle)
                    findViewById<ImageView>(R.id.questCheck3).setImageResource(R.drawable.shape_outer_spanish_viridian_circle)
                }
                1 -> {
                    findViewById<ImageView>(R.id.questCheck1).setImageResource(R.drawable.ic_quest_achieved)
                    findViewById<ImageView>(R.id.questCheck2).setImageResource(R.drawable.shape_outer_spanish_viridian_circle)
                    findViewById<ImageView>(R.id.questCheck3).setImageResource(R.drawable.shape_outer_spanish_viridian_circle)
                }
                2 -> {
                    findViewById<ImageView>(R.id.questCheck1).setImageResource(R.drawable.ic_quest_achieved)
                    findViewById<ImageView>(R.id.questCheck2).setImageResource(R.drawable.ic_quest_achieved)
                    findViewById<ImageView>(R.id.questCheck3).setImageResource(R.drawable.shape_outer_spanish_viridian_circle)
                }
                3 -> {
                    findViewById<ImageView>(R.id.questCheck1).setImageResource(R.drawable.ic_quest_achieved)
                    findViewById<ImageView>(R.id.questCheck2).setImageResource(R.drawable.ic_quest_achieved)
                    findViewById<ImageView>(R.id.questCheck3).setImageResource(R.drawable.ic_quest_achieved)
                }
            }

            // A new adapter is created on every call, so the list is rebound to the given quests
            // each time.
            val adapter = QuestAdapter(context, quests)
            findViewById<RecyclerView>(R.id.list).adapter = adapter
            findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.list).itemAnimator = ItemAnimator()
            findViewById<RecyclerView>(R.id.list)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                })
        }
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_quests, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling before restarting keeps the rebuilt timer the only one running; timerRestart
        // is null if no countdown was started or it has finished.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        timerRestart?.invoke()
    }

    override fun onDetachedFromWindow() {
        // Unlike setData, this keeps the restart lambda, so the countdown resumes when the view is
        // attached again.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDetachedFromWindow()
    }

}

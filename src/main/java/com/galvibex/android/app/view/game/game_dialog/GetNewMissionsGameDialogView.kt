/*
 * Shows the new-missions dialog while the shared game state is GET_NEW_MISSIONS and hides it
 * otherwise. The public setData binds the state observer, the unlock button and the gem price.
 * Each time the state enters GET_NEW_MISSIONS, the private overload fills the titles, the
 * countdown and the quest images. With extra quests it offers an unlock and counts down to the
 * next missions; without them it marks the quests done and a three-second progress bar closes the
 * game. The observer and the attach and detach callbacks all share one countdown timer.
 */
package com.galvibex.android.app.view.game.game_dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.galvibex.android.app.config.RemoteConfig
import kotlinx.android.synthetic.main.layout_get_new_missions_game_dialog.view.*
import app.util.AppUtils
import app.util.AvatarImages
import app.util.ProgressBarAnimation
import java.util.Locale

class GetNewMissionsGameDialogView(context: Context, attrs: AttributeSet?) : GameDialogView(context, attrs) {
    /**
     * Holds the single active countdown. Every start cancels the previous one, and leaving the
     * state or the window cancels it too.
     */
    lateinit var countDownTimer: CountDownTimer
    lateinit var root: View
    lateinit var screenControllerInterface: ScreenControllerInterface
    lateinit var gameLiveData: GameLiveData

    init {
        init()
    }

    private fun animateProgress() {
        // Fills the closing bar from 0 to 100 over 3000 ms and closes the game when the animation
        // ends, so the dialog dismisses itself when no unlock is offered.
        val progressAnimation = ProgressBarAnimation(progress, 0f, 100f)
        progressAnimation.duration = 3000
        progressAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                screenControllerInterface.closeGame()
            }
        })
        progress.startAnimation(progressAnimation)
    }

    private fun startTimer(text: Int, textView: TextView, context: Context, gameLiveData: GameLiveData) {
        // Cancels any earlier timer first so two timers never write to the same text view.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }

        // The countdown length comes from the first quest only, so the quest list must not be
        // empty here.
        val milliseconds = gameLiveData.questGameObjects.quests[0].getTimeToEndInMillis()
        countDownTimer = object : CountDownTimer(milliseconds, 1000) {

            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                // For 3,725,000 ms this gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1
                // hour, shown as 01:02:05. Hours wrap at 24, so whole days are dropped.
                val seconds = (millisUntilFinished / 1000).toInt() % 60
                val minutes = (millisUntilFinished / (1000 * 60) % 60).toInt()
                val hours = (millisUntilFinished / (1000 * 60 * 60) % 24).toInt()

                val formattedDate = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
                textView.text = context.getString(text, formattedDate)
            }
        }.start()
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData, screenControllerInterface: ScreenControllerInterface) {
        this.screenControllerInterface = screenControllerInterface
        this.gameLiveData = gameLiveData
        // Entering GET_NEW_MISSIONS shows the view and refreshes all of its content. Any other
        // state hides the view and stops the countdown.
        gameLiveData.state.observe(viewLifecycleOwner, Observer {
            if (it == GameLiveData.State.GET_NEW_MISSIONS) {
                visibility = View.VISIBLE
                setData(gameLiveData)
            } else {
                visibility = View.GONE
                if (::countDownTimer.isInitialized) {
                    countDownTimer.cancel()
                }
            }
        })

        unlockBtn.setOnTouchListener(PressEffectListener(unlockBtn, type = PressEffectListener.Type.BUTTON))

        unlockBtn.setOnClickListener {
            screenControllerInterface.buyNewQuests(RemoteConfig.getInt("extra_quest_set_unlock_price_in_gems", 1))
        }

        // A price of zero hides the gem count and icon and uses the plain unlock label. Otherwise
        // the short-formatted price is shown beside an unlock-for label.
        val newQuestPrice = RemoteConfig.getInt("extra_quest_set_unlock_price_in_gems", 1)
        if (newQuestPrice == 0) {
            gemsCount.visibility = View.GONE
            gemsIcon.visibility = View.GONE
            unlockText.text = context.getString(R.string.text_unlock)
        } else {
            gemsCount.text = AppUtils.formatShortCount(newQuestPrice)
            gemsCount.visibility = View.VISIBLE
            gemsIcon.visibility = View.VISIBLE
            unlockText.text = context.getString(R.string.text_unlock_for)
        }
    }

    private fun setData(gameLiveData: GameLiveData) {
        if (gameLiveData.questGameObjects.extraQuestsAvailable) {
            questsCompletedTitle.text = context.getString(R.string.text_get_new_missions)
            newMissions.visibility = View.VISIBLE
            startTimer(R.string.text_new_missions_in, newMissions, context, gameLiveData)

        } else {
            questsCompletedTitle.text = context.getString(R.string.text_missions_finished)
            newMissions.visibility = View.GONE
        }

        setData(gameLiveData.questGameObjects.quests, gameLiveData.questGameObjects.extraQuestsAvailable, gameLiveData.questGameObjects.completedQuestsReward)

        viewUserBalance.showProfile(false)
        viewUserBalance.refresh()
    }

    fun setData(quests: ArrayList<Quest>, adAvailable: Boolean, completedQuestsReward: Int) {
        // Totals the quest ticket rewards plus the completed-quests reward. With rewards 10, 20
        // and 30 and a completed reward of 40 this is 100, and the offer text shows 200.
        var tickets = quests.sumBy { it.ticketReward }
        tickets += completedQuestsReward

        // Estimated maximum reward for the next set of missions
        val possibleTickets = tickets * 2

        // Only the first three quests get an image, and slots without a quest are left as they
        // were.
        if (quests.size > 0) {
            AvatarImages.loadAvatarWithFallback(image1, quests[0].questImageUrl, R.drawable.ic_game_placeholder)
        }
        if (quests.size > 1) {
            AvatarImages.loadAvatarWithFallback(image2, quests[1].questImageUrl, R.drawable.ic_game_placeholder)
        }
        if (quests.size > 2) {
            AvatarImages.loadAvatarWithFallback(image3, quests[2].questImageUrl, R.drawable.ic_game_placeholder)
        }

        // With an unlock offer the images stay in colour, the checks are hidden and the unlock
        // button replaces the closing progress bar.
        if (adAvailable) {
            AvatarImages.setGrayscale(image1, false)
            AvatarImages.setGrayscale(image2, false)
            AvatarImages.setGrayscale(image3, false)
            check1.visibility = View.GONE
            check2.visibility = View.GONE
            check3.visibility = View.GONE

            title.setText(context.getString(R.string.text_unlock_now_and_win_up_to_x_tickets, possibleTickets), null as Bitmap?)
            unlockBtn.visibility = View.VISIBLE
            closingProgress.visibility = View.GONE

        } else {
            title.setText(context.getString(R.string.text_now_its_time_to_compete_with_others_in_tournaments))

            // Without an offer, each shown quest is marked as done, the images turn grey and the
            // progress animation starts the timed close.
            if (quests.size > 0) {
                check1.visibility = View.VISIBLE
            }
            if (quests.size > 1) {
                check2.visibility = View.VISIBLE
            }
            if (quests.size > 2) {
                check3.visibility = View.VISIBLE
            }

            AvatarImages.setGrayscale(image1, true)
            AvatarImages.setGrayscale(image2, true)
            AvatarImages.setGrayscale(image3, true)
            unlockBtn.visibility = View.GONE
            closingProgress.visibility = View.VISIBLE

            animateProgress()
        }
    }

    private fun init() {
        root = inflate(context, R.layout.layout_get_new_missions_game_dialog, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the countdown when the view is attached again while the dialog is still active
        // with extra quests, because detaching cancels it.
        if (::gameLiveData.isInitialized && gameLiveData.state.value == GameLiveData.State.GET_NEW_MISSIONS &&
            gameLiveData.questGameObjects.extraQuestsAvailable) {
            startTimer(R.string.text_new_missions_in, newMissions, context, gameLiveData)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the timer before detaching so it does not keep updating a view that is off screen.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDetachedFromWindow()
    }

    fun refreshUserBalance() {
        viewUserBalance.refresh()
    }
}

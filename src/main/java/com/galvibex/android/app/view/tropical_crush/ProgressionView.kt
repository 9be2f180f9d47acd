/*
 * Draws one mission node with its number or chest, colours for its state, and a reward badge.
 * setData runs setNumber, setColours and setReward in that order and finally forces the lock off
 * for reward missions. A mission counts as unlocked when it is finished or is the current quest,
 * and otherwise it is drawn gray with a lock.
 */
package com.galvibex.android.app.view.tropical_crush

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.AchievementAdapter
import com.galvibex.android.app.model.LevelMission
import kotlinx.android.synthetic.main.view_progression.view.*
import app.util.AppUtils

class ProgressionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var adapter: AchievementAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_progression, this, true)
    }

    private fun setColours(levelMission: LevelMission, actualQuest: Boolean) {

        // Finished and current missions share the unlocked look, and only the reward icon and text
        // below tell them apart.
        if (levelMission.finished || actualQuest) {

            // REWARD
            if(levelMission.isReward()) {
                // Reward backgrounds are left alone here because setReward hides rewardLayout for
                // reward missions.
                questBackground.setImageResource(R.drawable.shape_circle_the_purple_stroke_5dp)
                questBackground2.setBackgroundResource(R.drawable.shape_circle_light_purple)
                glow.visibility = View.VISIBLE
            } else {
                // NORMAL LEVEL
                questBackground.setImageResource(R.drawable.shape_circle_orange_stroke_5dp)
                questBackground2.setBackgroundResource(R.drawable.shape_circle_tr_bg_1)
                rewardBackground.setImageResource(R.drawable.shape_circle_orange_stroke_2_5dp)
                rewardBackground2.setBackgroundResource(R.drawable.shape_circle_lemon)
                glow.visibility = View.GONE
            }
            AppUtils.setGrayscale(false, questNumber)
            lock.visibility = View.GONE

        } else {
            // LOCKED LEVEL
            questBackground.setImageResource(R.drawable.shape_circle_grey_stroke_5dp)
            questBackground2.setBackgroundResource(R.drawable.shape_circle_tr_bg_2)
            rewardBackground.setImageResource(R.drawable.shape_circle_grey_stroke_2_5dp)
            rewardBackground2.setBackgroundResource(R.drawable.shape_circle_tr_bg_1)
            // Both the number image and the lock signal the locked state.
            AppUtils.setGrayscale(true, questNumber)
            lock.visibility = View.VISIBLE
            glow.visibility = View.GONE
        }


        // Only the current quest shows a coloured icon and the brighter text colour. For finished
        // missions setReward hides the icon anyway.
        AppUtils.setGrayscale(!actualQuest, rewardIcon)
        rewardText.setTextColor(ContextCompat.getColor(context, if (actualQuest) R.color.body_text_3 else R.color.body_text_4))
    }



    private fun setNumber(levelMission: LevelMission) {
        if (!levelMission.isReward()) {
            // Orders 1–6 get their own image, and any other value, 0 included, falls back to the
            // number 7 image.
            questNumber.setImageResource(when(levelMission.missionOrder) {
                1 -> R.drawable.img_quest_number_1
                2 -> R.drawable.img_quest_number_2
                3 -> R.drawable.img_quest_number_3
                4 -> R.drawable.img_quest_number_4
                5 -> R.drawable.img_quest_number_5
                6 -> R.drawable.img_quest_number_6
                else -> R.drawable.img_quest_number_7
            })
        } else {
            questNumber.setImageResource(R.drawable.img_chest_purple)
        }


    }

    private fun setReward(levelMission: LevelMission) {
        if (!levelMission.isReward()) {

            if (levelMission.finished) {
                rewardCheck.visibility = View.VISIBLE
                rewardIcon.visibility = View.GONE
                rewardText.visibility = View.GONE
            } else {
                rewardCheck.visibility = View.GONE
                rewardIcon.visibility = View.VISIBLE
                rewardText.visibility = View.VISIBLE
                // Shown as "x" plus the short-formatted ticket count of this mission's reward.
                rewardText.text = "x" + AppUtils.formatNumberShort(levelMission.reward.tickets)
            }
            rewardLayout.visibility = View.VISIBLE
        } else {
            rewardLayout.visibility = View.GONE
        }
    }

    fun setData(levelMission: LevelMission, actualQuest: Boolean) {
        setNumber(levelMission)
        setColours(levelMission, actualQuest)
        setReward(levelMission)
        // setColours may have shown the lock for a locked reward mission, so this runs last to
        // keep the chest unlocked.
        if (levelMission.isReward()) {
            lock.visibility = View.GONE
        }
    }

}

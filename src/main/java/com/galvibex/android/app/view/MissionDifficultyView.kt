/*
 * Shows a mission difficulty as an image and a localized name, covering all five Difficulty
 * values. @JvmOverloads produces the one-, two- and three-argument constructors, so the view can
 * be created from code or inflated from XML. setDifficulty must be called before the image and
 * name show anything.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LevelMission
import kotlinx.android.synthetic.main.view_mission_difficulty_match3.view.*

class MissionDifficultyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mission_difficulty_match3, this, true)
    }

    fun setDifficulty(difficulty: LevelMission.Difficulty) {
        // This when is used as an expression, so it must be exhaustive: adding a Difficulty value
        // will not compile until it gets a branch here and in the name mapping below.
        difficultyImage.setImageResource(when (difficulty) {
            LevelMission.Difficulty.EASY -> R.drawable.img_difficulty_easy
            LevelMission.Difficulty.STANDARD -> R.drawable.img_difficulty_standard
            LevelMission.Difficulty.CHALLENGING -> R.drawable.img_difficulty_challenging
            LevelMission.Difficulty.HARD -> R.drawable.img_difficulty_hard
            LevelMission.Difficulty.VERY_HARD -> R.drawable.img_difficulty_very_hard
        })

        // Keep this mapping in step with the image mapping above so that the picture and the label
        // agree.
        difficultyName.text = context.getString(when (difficulty) {
            LevelMission.Difficulty.EASY -> R.string.text_difficulty_easy
            LevelMission.Difficulty.STANDARD -> R.string.text_difficulty_standard
            LevelMission.Difficulty.CHALLENGING -> R.string.text_difficulty_challenging
            LevelMission.Difficulty.HARD -> R.string.text_difficulty_hard
            LevelMission.Difficulty.VERY_HARD -> R.string.text_difficulty_very_hard
        })
    }
}

/*
 * Shows a profile's level, its level multiplier and its experience progress toward the next level,
 * using the Level table. If the profile's level is not loaded, the whole view is hidden. When no
 * next level exists, it shows a full bar and a max-level label instead of the level numbers.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.ui.activity.MultiplierActivity
import kotlinx.android.synthetic.main.view_multiply.view.*

class MultiplyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_multiply, this, true)
    }

    fun setData(profile: Profile) {
        // Nothing in setData sets the view back to VISIBLE, so once it is hidden it stays hidden
        // even if it is reused for a loaded level.
        val levelObj = Level.findLevelIfLoaded(profile.level)
        if (levelObj == null) {
            visibility = View.GONE
            return
        }

        multiplyText.text = context.getString(R.string.text_multiply, levelObj.levelMultiplier)
        level.text = context.getString(R.string.text_level, profile.level)

        val nextLevelObj = Level.findLevel(profile.level + 1)

        if (nextLevelObj != null) {
            // The numerator is the raw experience and the denominator is the threshold for the
            // next level, for example "1200/1500". The bar percent is computed by Level from the
            // experience alone.
            xp.text = "${profile.experience}/${Level.getExperienceForLevel(profile.level + 1)}"

            progressBar.progress = Level.getProgressPercent(profile.experience)

            actualLevel.text = profile.level.toString()
            nextLevel.text = (profile.level + 1).toString()

            actualLevel.visibility = View.VISIBLE
            nextLevel.visibility = View.VISIBLE

            maxLevelLabel.visibility = View.GONE
        } else {
            // At the top level, that level's own threshold appears on both sides, for example
            // "5000/5000", next to a full bar.
            xp.text = "${Level.getExperienceForLevel(profile.level)}/${Level.getExperienceForLevel(profile.level)}"
            progressBar.progress = 100

            actualLevel.visibility = View.GONE
            nextLevel.visibility = View.GONE

            maxLevelLabel.visibility = View.VISIBLE
        }

        // There is no else branch, so a listener set by an earlier call stays attached.
        if (profile.isMyProfile) {
            setOnClickListener { MultiplierActivity.start(context) }
        }

    }
}

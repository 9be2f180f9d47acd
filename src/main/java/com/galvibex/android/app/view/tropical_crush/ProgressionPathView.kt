/*
 * Draws up to eight mission nodes on a path with a connector between neighbours. setData hides
 * everything, finds the current mission, and then places each mission in the slot given by its
 * missionOrder. Reached connectors are tinted orange and the rest gray. The mission state is
 * passed to each ProgressionView for drawing.
 */
package com.galvibex.android.app.view.tropical_crush

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.AchievementAdapter
import com.galvibex.android.app.model.LevelMission
import kotlinx.android.synthetic.main.view_progression_path.view.*
import java.util.ArrayList

class ProgressionPathView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var adapter: AchievementAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_progression_path, this, true)

        hideViews()
    }

    /**
     * Walks the list in order and returns the first unfinished mission. An empty or fully finished
     * list yields REWARD_ID.
     */
    private fun getActualMissionId(levelMissions: ArrayList<LevelMission>): Int {
        levelMissions.forEach {
            if (!it.finished) {
                return it.id
            }
        }
        return LevelMission.REWARD_ID
    }

    /**
     * Clears every slot so that a later call with fewer missions leaves no stale nodes visible.
     */
    private fun hideViews() {
        path1_2.visibility = View.GONE
        path2_3.visibility = View.GONE
        path3_4.visibility = View.GONE
        path4_5.visibility = View.GONE
        path5_6.visibility = View.GONE
        path6_7.visibility = View.GONE
        path7_8.visibility = View.GONE
        level1.visibility = View.GONE
        level2.visibility = View.GONE
        level3.visibility = View.GONE
        level4.visibility = View.GONE
        level5.visibility = View.GONE
        level6.visibility = View.GONE
        level7.visibility = View.GONE
        level8.visibility = View.GONE
    }

    /**
     * path is null only for slot 1, which has no connector before it. The connector is orange when
     * this mission is finished or current, otherwise gray.
     */
    private fun setMission(levelMission: LevelMission, progressionView: ProgressionView, path: ImageView?, actualMission: Boolean) {
        progressionView.visibility = View.VISIBLE
        path?.visibility = (View.VISIBLE)
        path?.setColorFilter(
                ContextCompat.getColor(context!!, if (levelMission.finished || actualMission) R.color.new_orange else R.color.spanish_gray),
                PorterDuff.Mode.SRC_IN
        )
        progressionView.setData(levelMission, actualMission)
    }

    fun setData(levelMissions: ArrayList<LevelMission>) {
        // Repeated calls start from a blank path.
        hideViews()

        var actualMission = getActualMissionId(levelMissions)

        // The slot comes from missionOrder, not the list index. Orders outside 1–8 are skipped,
        // and a duplicate order overwrites the earlier mission in that slot.
        levelMissions.forEachIndexed { index, levelMission ->

            // Display missions
            when(levelMission.missionOrder) {
                // Example: missions 1 and 2 finished and 3 not. Mission 3 is current, so path2_3
                // turns orange, and path3_4 turns gray because mission 4 is neither finished nor
                // current.
                1 -> setMission(levelMission, level1, null, levelMission.id == actualMission)
                2 -> setMission(levelMission, level2, path1_2, levelMission.id == actualMission)
                3 -> setMission(levelMission, level3, path2_3, levelMission.id == actualMission)
                4 -> setMission(levelMission, level4, path3_4, levelMission.id == actualMission)
                5 -> setMission(levelMission, level5, path4_5, levelMission.id == actualMission)
                6 -> setMission(levelMission, level6, path5_6, levelMission.id == actualMission)
                7 -> setMission(levelMission, level7, path6_7, levelMission.id == actualMission)
                8 -> setMission(levelMission, level8, path7_8, levelMission.id == actualMission)
            }
        }
    }

}

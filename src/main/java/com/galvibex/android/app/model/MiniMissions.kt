/*
 * Holds the list of mini missions and the next reset time that Gson parses, and builds one
 * progress view per mission. Both fields are lateinit, so reading either one before Gson sets it
 * throws.
 */
package com.galvibex.android.app.model

import android.content.Context
import android.widget.LinearLayout
import com.galvibex.android.app.view.MiniMissionProgressView
import com.google.gson.annotations.SerializedName
import app.util.AppUtils

class MiniMissions {
    @field:SerializedName("miniMissions")
    lateinit var miniMissions: ArrayList<MiniMission>

    @field:SerializedName("nextResetTimestamp")
    lateinit var nextResetTimestamp: String

    companion object {
        fun createProgress(
            context: Context,
            miniMissionProgressLayout: LinearLayout,
            currentMiniMissions: ArrayList<MiniMission>,
        ) {
            // Clearing the layout first means each call rebuilds the row instead of adding
            // duplicate views.
            miniMissionProgressLayout.removeAllViews()
            currentMiniMissions.forEachIndexed { loop, miniMission ->
                val miniMissionProgress = MiniMissionProgressView(context, null)
                // Earlier missions get higher elevation, so three missions get 3, 2 and 1. Where
                // neighbouring views overlap, the earlier one draws on top.
                miniMissionProgress.elevation = currentMiniMissions.size.minus(loop).toFloat()
                miniMissionProgress.setData(miniMission, loop > 0)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (loop > 0) params.weight = 1f
                if (loop == 0)
                    // Only the first view keeps zero weight and a 2dp left margin. Every later
                    // view gets weight 1 and a -8dp left margin.
                    params.setMargins(AppUtils.dpToPx(2), 0, 0, 0)
                else
                    params.setMargins(AppUtils.dpToPx(-8), 0, 0, 0)
                miniMissionProgress.layoutParams = params
                miniMissionProgressLayout.addView(miniMissionProgress)
            }
        }
    }
}

/*
 * Shows whether a mini mission is achieved, using a checked or unchecked mark, with a progress bar
 * the caller can hide.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.model.MiniMission
import kotlinx.android.synthetic.main.view_mini_mission_progress.view.*

class MiniMissionProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mini_mission_progress, this, true)
    }

    fun setData(miniMission: MiniMission, showProgress: Boolean) {
        if (miniMission.achieved) {
            progressBar.visibility = View.VISIBLE
            checked.visibility = View.VISIBLE
            notChecked.visibility = View.GONE
        } else {
            // INVISIBLE keeps the bar's space, so the row does not shift between the achieved and
            // not-achieved states.
            progressBar.visibility = View.INVISIBLE
            checked.visibility = View.GONE
            notChecked.visibility = View.VISIBLE
        }

        // This overrides both branches above and removes the bar's space entirely.
        if (!showProgress) {
            progressBar.visibility = View.GONE
        }
    }
}

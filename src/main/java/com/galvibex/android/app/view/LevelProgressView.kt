/*
 * Shows the user's current level, the next level and a progress bar, read from stored preferences
 * when the view is built. Calling setData again refreshes the display after those preferences
 * change.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.galvibex.android.app.R
import com.galvibex.android.app.common.Level

import app.util.AppPrefs

import kotlinx.android.synthetic.main.view_level_progress.view.*

class LevelProgressView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_level_progress, this, true)
        setData()
    }

    fun setData() {
        val level = AppPrefs.getInt("pref_user_level")
        val exp = AppPrefs.getInt("pref_user_exp")
        actualLevel.text = level.toString()
        nextLevel.text = (level + 1).toString()
        // The bar is computed from experience alone by Level.getProgressPercent, not from the
        // stored level.
        progress.progress = Level.getProgressPercent(exp)
    }
}

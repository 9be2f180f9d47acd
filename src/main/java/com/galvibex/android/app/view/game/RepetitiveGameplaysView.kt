package com.galvibex.android.app.view.game

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.galvibex.android.app.utility.game.GameLiveData

/**
 * The game toolbar's count of the gameplays played in a row in this game. animateProgress counts
 * the number up from the previous gameplay to the current one.
 */
class RepetitiveGameplaysView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    private var gameLiveData: GameLiveData? = null

    init {
        gravity = Gravity.CENTER
    }

    fun setData(viewLifecycleOwner: LifecycleOwner, gameLiveData: GameLiveData) {
        this.gameLiveData = gameLiveData
        text = "×${gameLiveData.gameplays}"
    }

    fun animateProgress() {
        val gameplays = gameLiveData?.gameplays ?: return
        ValueAnimator.ofInt((gameplays - 1).coerceAtLeast(0), gameplays).apply {
            duration = 600
            addUpdateListener { text = "×${it.animatedValue}" }
            start()
        }
    }
}

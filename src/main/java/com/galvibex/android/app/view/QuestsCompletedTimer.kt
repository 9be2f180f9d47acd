package com.galvibex.android.app.view

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.widget.TextView

/**
 * Counts down to the next quest set in whole seconds and shows the time left in textView
 * (for example 1:02:03).
 */
class QuestsCompletedTimer(timeToEnd: Long, private val textView: TextView) : CountDownTimer(timeToEnd, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        textView.text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        textView.text = DateUtils.formatElapsedTime(0)
    }
}

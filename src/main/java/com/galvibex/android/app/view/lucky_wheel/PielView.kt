/*
 * Lays out lucky items as equal slices around a circle and spins the whole view so that a chosen
 * slice ends under the pointer. setData or updateData must fill mLuckyItemList first, because
 * every angle is 360 divided by its size. rotateTo animates over a duration derived from the round
 * count and the time per round, then reports the index through PieRotateListener.
 */
package com.galvibex.android.app.view.lucky_wheel

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ads.DualOvershootInterpolator
import com.galvibex.android.app.R

class PielView : RelativeLayout {
    private var mPieRotateListener: PieRotateListener? = null
    /**
     * Angle of the first slice; every later slice is offset from it by one sweep.
     */
    private var mStartAngle = 0f

    /**
     * Set when the animation starts and cleared when it ends; rotateTo returns early while it is
     * set.
     */
    private var isRunning = false
    private var mRoundOfNumber = 4
    private var mTimePerRound = 1000

    var mLuckyItemList: List<LuckyItem> = ArrayList()

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.view_piel, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.view_piel, this, true)
    }

    fun rotateTo(index: Int) {
        if (isRunning) return
        // The target is full rounds plus 18°, minus the index's angle and half a slice, with 9°
        // more off for 20 items. For example, with 10 items, index 3 and 4 rounds: 1440 + 18 − 108
        // − 18 = 1332. With 20 items: 1440 + 18 − 54 − 9 − 9 = 1386.
        val rotateTo = mRoundOfNumber * 360f + 360f / 20 - getAngleOfIndexTarget(index) -
                360f / mLuckyItemList.size / 2 -
                if (mLuckyItemList.size == 20) {
                    9f
                } else 0f
        val mRotateAnim =
            animate().setInterpolator(DualOvershootInterpolator(0.5f)).setDuration(duration)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        isRunning = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        isRunning = false
                        // Reducing the rotation below 360 means the next absolute target again
                        // lies several full turns ahead.
                        rotation = rotation % 360
                        if (mPieRotateListener != null) {
                            mPieRotateListener!!.rotateDone(index)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }).rotation(rotateTo)
        mRotateAnim.start()
    }

    fun setData(luckyItemList: List<LuckyItem>, isSmall: Boolean) {
        mLuckyItemList = luckyItemList
        val root = findViewById<RelativeLayout>(R.id.root)
        root.removeAllViews()
        var startAngle = mStartAngle
        // On an empty list, the sweep angle is infinite and the loop adds no slices.
        val sweepAngle = 360f / mLuckyItemList.size
        for (item in mLuckyItemList) {
            val oneSpotView = OneSpotView(context, isSmall, mLuckyItemList.size)
            oneSpotView.setData(item, startAngle)
            root.addView(oneSpotView)
            startAngle += sweepAngle
        }
    }

    fun updateData(luckyItemList: ArrayList<LuckyItem>, index: Int) {

        mLuckyItemList = luckyItemList
        val root = findViewById<RelativeLayout>(R.id.root)
        root.removeAllViews()
        var startAngle = mStartAngle
        val sweepAngle = 360f / mLuckyItemList.size
        for (item in mLuckyItemList) {
            val oneSpotView = OneSpotView(context, false, mLuckyItemList.size)
            oneSpotView.setData(item, startAngle)
            root.addView(oneSpotView)
            startAngle += sweepAngle
        }

        // The same formula as rotateTo with zero rounds (360 + 18 = 378), applied at once so the
        // wheel rests on index without animating.
        rotation =
            378 - getAngleOfIndexTarget(index) - 360f / mLuckyItemList.size / 2 - if (mLuckyItemList.size == 20) {
            9f
        } else 0f

    }

    private fun getAngleOfIndexTarget(index: Int): Float {
        val angleEachTerm = 360f / mLuckyItemList.size
        return angleEachTerm * index
    }

    /**
     * For example, 4 rounds at 1000 ms gives 4900 ms, with the 900 ms added on top of the rounds.
     */
    val duration: Long
        get() = mRoundOfNumber * mTimePerRound + 900L

    val luckyItemListSize: Int
        get() = mLuckyItemList.size

    fun setPieRotateListener(listener: PieRotateListener?) {
        mPieRotateListener = listener
    }

    interface PieRotateListener {
        fun rotateDone(index: Int)
    }

    /**
     * Only read when rotateTo or duration is next evaluated, so it does not affect a spin already
     * running.
     */
    fun setRound(numberOfRound: Int) {
        mRoundOfNumber = numberOfRound
    }

    fun setTimePerRound(timePerRound: Int) {
        mTimePerRound = timePerRound
    }

}

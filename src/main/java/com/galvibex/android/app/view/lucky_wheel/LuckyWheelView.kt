/*
 * Wraps a PielView wheel and its pointer image in one frame, forwarding data, round count and time
 * per round to the wheel. After a spin, the wheel's rotateDone callback is passed on to an
 * optional LuckyRoundItemSelectedListener. The wheel background is picked from the item count and
 * the cash-wheel flag, so it is refreshed after every data change and after the nullable
 * setCashWheel.
 */
package com.galvibex.android.app.view.lucky_wheel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.AppUtils
import com.galvibex.android.app.R

class LuckyWheelView : FrameLayout, PielView.PieRotateListener {
    private var mLuckyRoundItemSelectedListener: LuckyRoundItemSelectedListener? = null
    private var isCashWheel = false

    /**
     * A null context throws here through the !! operator.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    /**
     * Registers this view as the wheel's rotation listener, which is how rotateDone reaches the
     * item-selected listener.
     */
    private fun init() {
        val root = LayoutInflater.from(context).inflate(R.layout.lucky_wheel_layout, this, true)
        val pielView = root.findViewById<PielView>(R.id.pielView)
        pielView.setPieRotateListener(this)
    }

    override fun rotateDone(index: Int) {
        if (mLuckyRoundItemSelectedListener != null) {
            mLuckyRoundItemSelectedListener!!.LuckyRoundItemSelected(index)
        }
    }

    /**
     * Redraws the wheel resting on index without animating, then refreshes the background for the
     * new item count.
     */
    fun updateData(data: ArrayList<LuckyItem>, index: Int) {
        val pielView = findViewById<PielView>(R.id.pielView)
        pielView.updateData(data, index)
        setWheelBackground()
    }

    fun setData(data: List<LuckyItem>, isSmall: Boolean) {
        val pielView = findViewById<PielView>(R.id.pielView)
        pielView.setData(data, isSmall)
        // Small wheels get a 12 dp pointer height; other wheels keep the layout's height.
        if (isSmall) {
            val pointer = findViewById<ImageView>(R.id.pointer)
            val layoutParams = pointer.layoutParams as FrameLayout.LayoutParams

            layoutParams.height = AppUtils.dpToPx(12)
            pointer.layoutParams = layoutParams
        }
        setWheelBackground()
    }

    /**
     * The spin is delegated to PielView, which ignores the call while a spin is running.
     */
    fun startLuckyWheelWithTargetIndex(index: Int) {
        val pielView = findViewById<PielView>(R.id.pielView)
        pielView.rotateTo(index)

        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in)
        animation.duration = 2000
        // With default settings the duration is 4 × 1000 + 900 = 4900 ms, so the offset is 2900 ms
        // and the 2000 ms fade ends with the spin.
        animation.startOffset = (findViewById<PielView>(R.id.pielView).duration - 2000)
    }

    fun setLuckyRoundItemSelectedListener(listener: LuckyRoundItemSelectedListener?) {
        mLuckyRoundItemSelectedListener = listener
    }

    fun getPointerImage(): ImageView {
        return findViewById(R.id.pointer)
    }

    interface LuckyRoundItemSelectedListener {
        fun LuckyRoundItemSelected(index: Int)
    }

    /**
     * Unlike the nullable overload below, this setter does not refresh the background.
     */
    fun setCashWheel(isCashWheel: Boolean) {
        this.isCashWheel = isCashWheel
    }

    fun isCashWheel(): Boolean {
        return isCashWheel
    }

    /**
     * A 20-item wheel uses the _20 drawables, while any other count uses the _10 drawables; gold
     * variants are chosen for a cash wheel.
     */
    fun setWheelBackground() {
        if (findViewById<PielView>(R.id.pielView) != null) {
            findViewById<PielView>(R.id.pielView).background = context.getDrawable(
                if (findViewById<PielView>(R.id.pielView).mLuckyItemList.size == 20) {
                    if (isCashWheel) R.drawable.img_wheel_gold_bg_20 else R.drawable.img_wheel_colored_bg_20
                } else {
                    if (isCashWheel) R.drawable.img_wheel_gold_bg_10 else R.drawable.img_wheel_colored_bg_10
                }
            )
        }
    }

    /**
     * Null keeps the current flag, but the background is still redrawn.
     */
    fun setCashWheel(cashWheel: Boolean?) {
        cashWheel?.let { isCashWheel = it }
        setWheelBackground()
    }

    fun setRound(numberOfRound: Int) {
        findViewById<PielView>(R.id.pielView).setRound(numberOfRound)
    }

    fun setTimePerRound(timePerRound: Int) {
        findViewById<PielView>(R.id.pielView).setTimePerRound(timePerRound)
    }

}

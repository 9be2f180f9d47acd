/*
 * Shows five gold balls and one green bonus ball. Each ball is filled or outlined according to how
 * many numbers were hit and whether the bonus number was hit, and setData repaints all six balls
 * on every call.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.galvibex.android.app.R

import kotlinx.android.synthetic.main.view_lotto_balls.view.*

class LottoBallsView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_lotto_balls, this, true)
    }

    // Example: a count of 3 with no bonus fills balls 1 to 3 gold and leaves 4, 5 and the green
    // ball outlined. A count of 0 or below leaves every gold ball outlined, and a count above 5
    // fills all five.
    fun setData(reachedNumbersCount: Int, reachedBonusNumber: Boolean) {
        ball1.setImageResource(if (reachedNumbersCount >= 1) R.drawable.ic_lotto_ball_gold else R.drawable.ic_lotto_ball_gold_outlined)
        ball2.setImageResource(if (reachedNumbersCount >= 2) R.drawable.ic_lotto_ball_gold else R.drawable.ic_lotto_ball_gold_outlined)
        ball3.setImageResource(if (reachedNumbersCount >= 3) R.drawable.ic_lotto_ball_gold else R.drawable.ic_lotto_ball_gold_outlined)
        ball4.setImageResource(if (reachedNumbersCount >= 4) R.drawable.ic_lotto_ball_gold else R.drawable.ic_lotto_ball_gold_outlined)
        // Written as the negated test, but equivalent to reachedNumbersCount >= 5 like the other
        // balls.
        ball5.setImageResource(if (reachedNumbersCount < 5) R.drawable.ic_lotto_ball_gold_outlined else R.drawable.ic_lotto_ball_gold)
        ball6.setImageResource(if (reachedBonusNumber) R.drawable.ic_lotto_ball_green else R.drawable.ic_lotto_ball_green_outlined)
    }

}

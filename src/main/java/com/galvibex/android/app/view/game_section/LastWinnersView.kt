/*
 * Shows a slide-up banner that cycles through recent winners one at a time. setData queues winners
 * that are neither queued nor already shown, then calls start. start slides the banner in and runs
 * a self-reposting Handler loop that binds the head of winnersToShow, moves it to showedWinners
 * and waits 2200 ms. Once the queue is empty, the loop clears started and slides the banner out.
 * Because start returns early while the loop runs, winners added mid-cycle are picked up by the
 * same loop.
 */
package com.galvibex.android.app.view.game_section

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppUtils
import app.util.AvatarImages
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LastWinner
import com.galvibex.android.app.view.BezelImageView
import java.util.ArrayList

class LastWinnersView : FrameLayout {

    lateinit var root: View
    var winnersToShow = arrayListOf<LastWinner>()
    var showedWinners = arrayListOf<LastWinner>()

    var started = false
    var paused = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Two entries count as the same winner when user id and amount in cents both match; the win
     * time is ignored, so the same user winning the same amount again is treated as a duplicate.
     */
    private fun isInArray(winner: LastWinner, array: ArrayList<LastWinner>): Boolean {
        for (winnerItem in array) {
            if (winner.user.id == winnerItem.user.id && winner.moneyUsdCents == winnerItem.moneyUsdCents) {
                return true
            }
        }

        return false
    }

    fun setData(lastWinners: ArrayList<LastWinner>) {
        for (winner in lastWinners) {
            // Nothing in this class removes entries from showedWinners, so a winner shown once is
            // not queued again by later calls.
            if (!isInArray(winner, showedWinners) && !isInArray(winner, winnersToShow)) {
                winnersToShow.add(winner)
            }
        }

        start()
    }

    private fun showWinner(lastWinner: LastWinner) {
        AvatarImages.loadAvatar(findViewById<BezelImageView>(R.id.avatar), lastWinner.user.photo)
        findViewById<TextView>(R.id.winnerName).text = lastWinner.user.firstNameWithLastNameOneChar
        findViewById<TextView>(R.id.prize).text = AppUtils.formatCurrency(lastWinner.moneyUsdCents)
        findViewById<TextView>(R.id.time).text = DateUtils.getTimeAgo(context, lastWinner.wonAt)
    }

    private fun showView() {

        visibility = View.VISIBLE

        var animationUp = AnimationUtils.loadAnimation(context, R.anim.anim_slide_up)
        animationUp.fillAfter = true
        findViewById<LinearLayout>(R.id.winnerView).startAnimation(animationUp)
    }

    private fun hideView() {
        var animationDown = AnimationUtils.loadAnimation(context, R.anim.anim_slide_down)
        // fillAfter holds the banner at its slid-out position until onAnimationEnd sets the view
        // GONE.
        animationDown.fillAfter = true

        animationDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                visibility = View.GONE
            }

            override fun onAnimationStart(p0: Animation?) {
            }

        })
        findViewById<LinearLayout>(R.id.winnerView).startAnimation(animationDown)
    }

    private fun init() {
        root = View.inflate(context, R.layout.layout_last_winners, this)
        // Registering a listener makes the row clickable, so taps on it are consumed here instead
        // of reaching views behind it.
        findViewById<LinearLayout>(R.id.winnerView).setOnClickListener {
        }
        visibility = View.GONE
    }

    private fun start() {

        // Prevents a second concurrent loop; with an empty queue the view stays hidden.
        if (started || winnersToShow.isEmpty()) {
            return
        }
        started = true

        showView()

        // The first run is posted at once, so three queued winners appear at about 0, 2.2 and 4.4
        // s, and the banner starts hiding at about 6.6 s.
        Handler().post(object : Runnable {
            override fun run() {

                if (winnersToShow.isNotEmpty()) {

                    showWinner(winnersToShow[0])
                    showedWinners.add(winnersToShow[0])
                    winnersToShow.removeAt(0)

                    Handler().postDelayed(this, 2200)
                } else {
                    started = false
                    hideView()
                }
            }
        })
    }

}

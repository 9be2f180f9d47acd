/*
 * Plays a two-sided confetti burst over a KonfettiView, in a purple or a gold palette. Each
 * function builds two particle systems that share speed, lifetime, shapes and sizes and differ
 * only in direction and start point. One fires from beyond the left edge of the view and one from
 * beyond the right edge, each as a single burst of 200 particles. Colors are resolved from
 * resources through the given context on every call.
 */
package app.ads

import android.content.Context
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ConfettiEffects {

    companion object {
        /**
         * Uses four purple resource colors for both streams.
         */
        fun showPurpleConfetti(context: Context, viewKonfetti: KonfettiView) {
            //Stream from Left
            val streamLeftPurple = viewKonfetti.build().addColors(
                ContextCompat.getColor(context, R.color.light_purple),
                ContextCompat.getColor(context, R.color.gamee_purple),
                ContextCompat.getColor(context, R.color.gamee_purple_new),
                ContextCompat.getColor(context, R.color.sky_purple)
            ).setDirection(280.0, 330.0).setSpeed(5f, 13f).setFadeOutEnabled(true)
                .setTimeToLive(3500L).addShapes(Shape.CIRCLE, Shape.RECT).addSizes(
                    Size(12),
                    Size(8),
                    Size(14)
                )
            // Starts 400 px left of the view's x and a quarter of its height below its y. Height
            // is an Int, so the quarter rounds down: a view with height 1601 starts both streams
            // 400 px below y. The 280–330 degree range is 270 plus 10 to 60 degrees.
            streamLeftPurple.setPosition(viewKonfetti.x - 400f, viewKonfetti.y + (viewKonfetti.height / 4)).burst(200)

            //Stream from Right
            val streamRightPurple = viewKonfetti.build().addColors(
                ContextCompat.getColor(context, R.color.light_purple),
                ContextCompat.getColor(context, R.color.gamee_purple),
                ContextCompat.getColor(context, R.color.gamee_purple_new),
                ContextCompat.getColor(context, R.color.sky_purple)
            ).setDirection(210.0, 260.0).setSpeed(5f, 13f).setFadeOutEnabled(true)
                .setTimeToLive(3500L).addShapes(Shape.CIRCLE, Shape.RECT).addSizes(
                    Size(12),
                    Size(8),
                    Size(14)
                )
            // Mirrors the left stream. The start is 400 px past the right edge, so a view at x 0
            // with width 1080 starts at x 1480. The 210–260 degree range is 270 minus 10 to 60
            // degrees, the left stream's angles reflected about 270.
            streamRightPurple.setPosition(viewKonfetti.x + viewKonfetti.width + 400f, viewKonfetti.y + (viewKonfetti.height / 4)).burst(200)
        }

        /**
         * Same geometry, timing and burst size as the purple version, but with three gold resource
         * colors instead of four.
         */
        fun showGoldConfetti(context: Context, viewKonfetti: KonfettiView) {
            //Stream from Left
            val streamLeftGold = viewKonfetti.build().addColors(
                ContextCompat.getColor(context, R.color.munsell),
                ContextCompat.getColor(context, R.color.gamee_gold),
                ContextCompat.getColor(context, R.color.lemon)
            ).setDirection(280.0, 330.0).setSpeed(5f, 13f).setFadeOutEnabled(true)
                .setTimeToLive(3500L).addShapes(Shape.CIRCLE, Shape.RECT).addSizes(
                    Size(12),
                    Size(8),
                    Size(14)
                )
            // Starts at the same off-left point as the purple left stream.
            streamLeftGold.setPosition(viewKonfetti.x - 400f, viewKonfetti.y + (viewKonfetti.height / 4)).burst(200)

            //Stream from Right
            val streamRightGold = viewKonfetti.build().addColors(
                ContextCompat.getColor(context, R.color.munsell),
                ContextCompat.getColor(context, R.color.gamee_gold),
                ContextCompat.getColor(context, R.color.lemon)
            ).setDirection(210.0, 260.0).setSpeed(5f, 13f).setFadeOutEnabled(true)
                .setTimeToLive(3500L).addShapes(Shape.CIRCLE, Shape.RECT).addSizes(
                    Size(12),
                    Size(8),
                    Size(14)
                )
            // Starts at the same off-right point as the purple right stream.
            streamRightGold.setPosition(viewKonfetti.x + viewKonfetti.width + 400f, viewKonfetti.y + (viewKonfetti.height / 4)).burst(200)
        }
    }
}

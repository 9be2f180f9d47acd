/*
 * Draws a uniform Float from each of two independent ranges; without a max, a draw returns its
 * min, which starts at 0.
 */
package app.random

import java.util.Random

class RandomRange(private val random: Random) {
    private var minFirst = 0f
    var maxFirst: Float? = null
    private var minSecond = 0f
    var maxSecond: Float? = null

    fun nextFirst(): Float {
        // With min 2 and max 6, nextFloat 0.5 gives 4.
        return maxFirst?.let {
            (it - minFirst) * random.nextFloat() + minFirst
        } ?: minFirst
    }

    fun nextSecond(): Float {
        return maxSecond?.let {
            (it - minSecond) * random.nextFloat() + minSecond
        } ?: minSecond
    }

    fun setMinFirst(x: Float) {
        minFirst = x
    }

    fun setMinSecond(x: Float) {
        minSecond = x
    }
}

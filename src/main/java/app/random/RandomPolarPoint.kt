/*
 * Draws random 2D points in polar form: radius and angle are each uniform within their min–max
 * range, or equal the min when no max is set, and are then converted to x and y.
 */
package app.random

import java.util.Random
import app.geometry.Point2D
import kotlin.math.cos
import kotlin.math.sin

class RandomPolarPoint(private val random: Random) {
    private var minAngle = 0.0
    private var maxAngle: Double? = null

    private var minRadius = 0f
    private var maxRadius: Float? = null

    fun nextAngle(): Double {
        return maxAngle?.let {
            (it - minAngle) * random.nextDouble() + minAngle
        } ?: minAngle
    }

    fun nextRadius(): Float {
        return maxRadius?.let {
            (it - minRadius) * random.nextFloat() + minRadius
        } ?: minRadius
    }

    fun nextPoint(): Point2D {
        val radius = nextRadius()
        val angle = nextAngle()
        // Angle is in radians; radius 2 at angle π/2 gives about (0, 2).
        return Point2D(
                cos(angle).toFloat() * radius,
                radius * sin(angle).toFloat()
        )
    }

    fun setMaxAngle(value: Double?) {
        maxAngle = value
    }

    fun setMaxRadius(value: Float?) {
        // Null throws a NullPointerException; negative values are clamped to 0.
        maxRadius = if (value!! < 0) 0f else value
    }

    fun setMinAngle(a: Double) {
        minAngle = a
    }

    fun setMinRadius(value: Float) {
        minRadius = if (value < 0) 0f else value
    }
}

package app.geometry

/**
 * A point in the plane, as RandomPolarPoint returns it.
 */
data class Point2D(val x: Float, val y: Float)

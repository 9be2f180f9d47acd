/*
 * Contract for a frame-stepped effect that reports completion and can hold a callback.
 */
package particles

abstract class Effect {

    var callback: (() -> Unit)? = null

    abstract fun update(deltaTime: Float)
    abstract val isFinished: Boolean
}

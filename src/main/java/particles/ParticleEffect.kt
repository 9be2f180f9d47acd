/*
 * Fires its callback once per particle on the first update, then stays finished until withAmount
 * rearms it.
 */
package particles

class ParticleEffect : Effect() {

    private var finished = false
    private var particleCount = 0

    override fun update(deltaTime: Float) {
        if (!finished) {
            finished = true
            for (i in 1..particleCount) {
                callback?.invoke()
            }
        }
    }

    override val isFinished: Boolean
        get() = finished

    fun withAmount(amountOfParticles: Int): Effect {
        setParticleCount(amountOfParticles)
        finished = false
        return this
    }

    private fun setParticleCount(value: Int) {
        // Caps the count at 1000; zero or a negative value leaves the loop in update empty.
        particleCount = if (value > 1000) {
            1000
        } else {
            value
        }
    }
}

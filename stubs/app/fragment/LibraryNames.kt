// Adapter: the obfuscated member names that this package's fragments call on served library
// classes (Lottie, konfetti), as extensions that hand on to the real members.
package app.fragment

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape

internal fun LottieAnimationView.n() = playAnimation()

internal fun <T> LottieTask<T>.f(listener: LottieListener<T>): LottieTask<T> = addListener(listener)

internal fun KonfettiView.a(): ParticleSystem = build()

internal fun ParticleSystem.a(vararg colors: Int) = addColors(*colors)

internal fun ParticleSystem.g(minDegrees: Double, maxDegrees: Double) = setDirection(minDegrees, maxDegrees)

internal fun ParticleSystem.j(minSpeed: Float, maxSpeed: Float) = setSpeed(minSpeed, maxSpeed)

internal fun ParticleSystem.h(fadeOut: Boolean) = setFadeOutEnabled(fadeOut)

internal fun ParticleSystem.k(timeToLiveMillis: Long) = setTimeToLive(timeToLiveMillis)

internal fun ParticleSystem.b(vararg shapes: Shape) = addShapes(*shapes)

internal fun ParticleSystem.c(vararg sizes: kb.c) = addSizes(*sizes.map { it.size }.toTypedArray())

internal fun ParticleSystem.i(x: Float, y: Float) = setPosition(x, y)

internal fun ParticleSystem.d(particles: Int) = burst(particles)

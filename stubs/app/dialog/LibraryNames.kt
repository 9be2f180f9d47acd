// Adapter: the obfuscated member names that this package's dialogs call on served library
// classes (Lottie, konfetti), as extensions that hand on to the real members.
package app.dialog

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import nl.dionsegijn.konfetti.ParticleSystem

internal fun LottieAnimationView.n() = playAnimation()

internal fun LottieAnimationView.d(listener: Animator.AnimatorListener) = addAnimatorListener(listener)

internal fun <T> LottieTask<T>.f(listener: LottieListener<T>): LottieTask<T> = addListener(listener)

internal fun ParticleSystem.j(minSpeed: Float, maxSpeed: Float) = setSpeed(minSpeed, maxSpeed)

internal fun ParticleSystem.h(fadeOut: Boolean) = setFadeOutEnabled(fadeOut)

internal fun ParticleSystem.k(timeToLiveMillis: Long) = setTimeToLive(timeToLiveMillis)

internal fun ParticleSystem.i(x: Float, y: Float) = setPosition(x, y)

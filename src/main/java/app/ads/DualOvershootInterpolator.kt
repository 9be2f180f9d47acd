/*
 * Interpolator that uses an anticipate-overshoot curve of tension 0.5 while t is below the divider
 * and a tension 0.3 curve from there on. Both curves are evaluated at the same t, without
 * rescaling.
 */
package app.ads

import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.Interpolator

class DualOvershootInterpolator(timeDivider: Float) : Interpolator {
    
    private val divider: Float = timeDivider
    private val strongOvershoot = AnticipateOvershootInterpolator(0.5f)
    private val weakOvershoot = AnticipateOvershootInterpolator(0.3f)
    
    override fun getInterpolation(t: Float): Float {
        return when {
            t < this.divider -> strongOvershoot.getInterpolation(t)
            else -> weakOvershoot.getInterpolation(t)
        }
    }
}

/*
 * Defines the display side of an adapter: a readiness check, showing on an activity, and the
 * listener that receives show failures.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

interface Showable {

    fun isReady(): Boolean

    fun show(activity: Activity)

    var showListener: AdapterShowListener?
}

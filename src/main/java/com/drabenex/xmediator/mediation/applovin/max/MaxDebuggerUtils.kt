/*
 * Opens the AppLovin creative or mediation debugger through the shared ApplovinInitializer SDK
 * instance. The context argument is ignored.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.content.Context
import com.drabenex.xmediator.mediation.applovin.ApplovinInitializer

fun openCreativeDebugger(@Suppress("UNUSED_PARAMETER") context: Context) {
    with(ApplovinInitializer) {
        // This setting stays enabled after the debugger closes.
        appLovinSdk.settings.isCreativeDebuggerEnabled = true
        appLovinSdk.showCreativeDebugger()
    }
}

fun openMediationDebugger(@Suppress("UNUSED_PARAMETER") context: Context) {
    ApplovinInitializer.appLovinSdk.showMediationDebugger()
}

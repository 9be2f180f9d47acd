package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

/**
 * An ad shown inside the app's layout: once loaded, its view shows the ad. networkImpressionAware
 * is set when the network reports impressions itself.
 */
interface Embeddable {
    var view: View?
    var showListener: AdapterShowListener?
    var networkImpressionAware: Boolean
}

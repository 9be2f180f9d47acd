// Stand-in: Prebid Mobile (org.prebid.mobile, not served); see PrebidMobile.kt.
package org.prebid.mobile.api.rendering.pluginrenderer

import org.prebid.mobile.api.rendering.PrebidRenderer

class PrebidMobilePluginRegister private constructor() {
    val renderers = ArrayList<PrebidRenderer>()

    /** Registers a renderer. */
    fun c(renderer: PrebidRenderer) {
        renderers.add(renderer)
    }

    companion object {
        private val instance = PrebidMobilePluginRegister()

        /** The register. */
        @JvmStatic
        fun a() = instance
    }
}

// Stand-in: Prebid Mobile's start (org.prebid.mobile, not served); see PrebidMobile.kt.
package org.prebid.mobile.rendering.sdk

import android.content.Context
import org.prebid.mobile.api.data.InitializationStatus

class ManagersResolver private constructor() {
    var context: Context? = null
        private set

    /** Prepares the managers with the context. */
    fun d(context: Context) {
        this.context = context
    }

    companion object {
        private val instance = ManagersResolver()

        /** The resolver. */
        @JvmStatic
        fun b() = instance
    }
}

object SdkInitializer {
    /** Starts the SDK; the listener hears how it went. */
    @JvmStatic
    fun f(context: Context, listener: (InitializationStatus) -> Unit) {
        listener(InitializationStatus.SUCCEEDED)
    }
}

/*
 * Base class for interstitial adapters. Subclasses supply onLoad, onShowed and onDestroy, while
 * this class records whether loading began, turns exceptions thrown while showing into listener
 * failures, and forwards destroy only after a load.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.short
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.InternalLogger
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

abstract class InterstitialAdapter : Loadable, Showable {

    /**
     * A per-instance tag that prefixes this adapter's log lines.
     */
    val shortUuid: String = UUID.randomUUID().short()
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    // Set once load() was called; destroy() is only forwarded after that.
    private val loadStarted = AtomicBoolean(false)

    abstract fun onLoad()
    abstract fun onShowed(activity: Activity)
    abstract fun onDestroy()

    override fun show(activity: Activity) {
        try {
            onShowed(activity)
        } catch (exception: Exception) {
            // The message is built lazily for the logger. A null exception message prints as null.
            val showException = { "Exception showing ad: ${exception.message}" }
            XMediatorLogger.warning {
                "$shortUuid ${showException()}"
            }
            // The exception is not rethrown. With no showListener set, the failure is only logged.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    errorName = "show_exception"
                )
            )
        }
    }

    override fun destroy() {
        if (loadStarted.get()) {
            InternalLogger.logger.log("InterstitialAdapter received destroy()", this)
            onDestroy()
        }
    }

    override fun load() {
        // The flag is set before onLoad, so destroy is still forwarded if onLoad throws.
        loadStarted.set(true)
        onLoad()
    }
}

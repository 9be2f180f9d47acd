/*
 * Receives the Helium SDK's start callback and completes the continuation handed over by
 * SingleInit.initialize.
 */
package com.drabenex.xmediator.mediation.helium

import com.chartboost.heliumsdk.HeliumSdk
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.entities.HeliumInitParams
import com.drabenex.xmediator.mediation.helium.utils.helium

internal class SingleInitListener(
    private val continuation: SafeContinuation<Either<AdapterLoadError, Unit>>,
    private val params: HeliumInitParams
) : HeliumSdk.HeliumSdkListener {

    /**
     * A null initError means success; any error resumes with AdapterLoadError.Initialization and
     * leaves SingleInit.initialized false.
     */
    override fun didInitialize(initError: Error?) {
        if (initError != null) {
            XMediatorLogger.info(Category.helium) {
                "Initialization : Error = cause: ${initError.cause}  message: ${initError.message} + ${initError.localizedMessage}"
            }
            continuation.resume(error(AdapterLoadError.Initialization))
        } else {
            // Set before resuming, so callers queued on SingleInit's mutex find the flag true and
            // skip a second start.
            SingleInit.initialized = true

            XMediatorLogger.debug(Category.helium) { "Initialization: success" }
            // Test mode, debug mode and consent are applied only after start has succeeded.
            SingleInit.configure(params)
            continuation.resume(success(Unit))
        }
    }
}

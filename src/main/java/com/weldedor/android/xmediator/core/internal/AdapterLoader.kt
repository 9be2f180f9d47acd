/*
 * Turns an adapter class name into a live InitializableNetwork by reflection, and reports failure
 * as an Either value instead of throwing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class AdapterLoader : InitializableNetworkProvider {

    override fun findNetwork(adapterClassName: String): Either<AdapterLoadError, InitializableNetwork> {

        return try {

            // The class needs a public no-arg constructor and must implement InitializableNetwork.
            // A missing class, a failed construction or a failed cast each throw an Exception.
            val adapterAsNetwork = (Class.forName(adapterClassName).newInstance()) as InitializableNetwork

            success(adapterAsNetwork)

        } catch (e: Exception) {
            // Any such Exception is logged, then collapsed into the single InvalidClassname error,
            // so callers cannot tell the causes apart.
            XMediatorLogger.error { "Invalid class name with exception: $e" }
            error(AdapterLoadError.InvalidClassname)
        }
    }
}

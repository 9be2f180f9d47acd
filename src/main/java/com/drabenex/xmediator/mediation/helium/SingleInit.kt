/*
 * Starts the Helium SDK at most once and reports the outcome as an Either. initialize checks the
 * shared initialized flag under the mutex. When the flag is unset, it calls HeliumSdk.start with a
 * SingleInitListener, which sets the flag and applies configure on success.
 */
package com.drabenex.xmediator.mediation.helium

import android.content.Context
import com.chartboost.heliumsdk.HeliumSdk
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.helium.entities.HeliumInitParams
import com.drabenex.xmediator.mediation.helium.utils.configConsent
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext

object SingleInit {
    // Serializes initialization so the SDK is started only once.
    private val initMutex = Mutex()
    /**
     * Written only by SingleInitListener on success, so a failed start leaves it false and a later
     * initialize call tries again.
     */
    internal var initialized: Boolean = false

    internal fun configure(heliumInitParams: HeliumInitParams) {
        HeliumSdk.setTestMode(heliumInitParams.test)
        HeliumSdk.setDebugMode(heliumInitParams.verbose)
        configConsent(heliumInitParams.consent)
    }

    suspend fun initialize(context: Context, heliumInitParams: HeliumInitParams): Either<AdapterLoadError, Unit> {
        initMutex.withLock {
            return if (initialized) {
                success(Unit)
            } else {
                // The lambda's continuation is resumed by SingleInitListener, and the mutex is
                // held around this call, so concurrent callers queue behind it and then read the
                // flag.
                wrapCallback(coroutineContext) { continuation ->
                    HeliumSdk.start(context,
                        heliumInitParams.appId,
                        heliumInitParams.appSignature,
                        null,
                        SingleInitListener(continuation, heliumInitParams))
                }
            }
        }
    }

    fun isInitialized(): Either<AdapterLoadError, Boolean> = success(initialized)
}

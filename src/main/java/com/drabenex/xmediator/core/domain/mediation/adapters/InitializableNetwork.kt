/*
 * Defines the setup contract a network meets before it builds adapters, plus a separate query for
 * whether that setup already happened.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

interface InitializableNetwork {

    /**
     * The activity may be absent: the reference may point to nothing.
     */
    suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit>

    /**
     * Unlike initialize, this takes no activity. A failed check comes back as an AdapterLoadError
     * rather than as false.
     */
    suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context,
    ): Either<AdapterLoadError, Boolean>

}

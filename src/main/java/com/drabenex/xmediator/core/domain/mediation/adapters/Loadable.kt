package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * A network's ad that loads once; clear stops listening and frees it.
 */
interface Loadable {
    var loadListener: LoadableListener?

    fun load()

    fun destroy()

    fun clear(): Either<AdapterLoadError, Unit> {
        loadListener = null
        destroy()
        return Unit.success()
    }
}

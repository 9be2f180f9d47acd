/*
 * Models whether one mediated network initialized, as a sealed Success or Failure that each carry
 * the network name. The companion factory turns an Either from the adapter layer into these public
 * types and translates the error with mapToInstanceError.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.weldedor.android.xmediator.core.internal.mapToInstanceError

public sealed class NetworkInitResult(
    public val name: String
) {

    public class Success internal constructor(name: String) : NetworkInitResult(name)

    public class Failure internal constructor(
        name: String,
        public val error: InstanceError
    ) : NetworkInitResult(name)

    companion object {

        /**
         * Constructors are internal, so code outside the module gets instances through this
         * factory.
         */
        fun create(
            name: String,
            result: Either<AdapterLoadError, Unit>
        ): NetworkInitResult =
            when (result) {
                is Either.Success -> Success(name)
                is Either.Error -> Failure(name, result.error.mapToInstanceError())
            }
    }
}

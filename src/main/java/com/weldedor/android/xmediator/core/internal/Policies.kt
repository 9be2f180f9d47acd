package com.weldedor.android.xmediator.core.internal

internal sealed interface Policies {
    object Disabled : Policies
    /**
     * Delays are in milliseconds, as the defaults show: 5000 is 5 seconds.
     */
    data class Enabled(val initialDelay: Int, val multiplier: Float, val maxDelay: Int) : Policies

    companion object {
        fun standard(): Enabled {
            /**
             * Standard backoff policy.
             * This policy is based on the following parameters:
             * - initialDelay: 5 seconds
             * - multiplier: 2
             * - maxDelay: 120 seconds
             */
            return Enabled(
                initialDelay = 5000,
                multiplier = 2f,
                maxDelay = 120000
            )
        }

        /**
         * Same as standard except it starts at 2 seconds instead of 5.
         */
        fun fast(): Enabled {
            /**
             * Fast backoff policy.
             * This policy is based on the following parameters:
             * - initialDelay: 2 seconds
             * - multiplier: 2
             * - maxDelay: 120 seconds
             */
            return Enabled(
                initialDelay = 2000,
                multiplier = 2f,
                maxDelay = 120000
            )
        }
    }
}

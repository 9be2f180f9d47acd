package com.drabenex.xmediator.core.api.entities

/**
 * The outcome of starting the SDK.
 */
public sealed class InitResult {
    public object Success : InitResult() {
        override fun toString(): String = "Success"
    }

    public sealed class Error : InitResult() {
        public abstract val message: String

        override fun toString(): String = message

        /** The init config could not be had from the server. */
        public object RequestFailed : Error() {
            override val message: String = "Init request failed."
        }
    }
}

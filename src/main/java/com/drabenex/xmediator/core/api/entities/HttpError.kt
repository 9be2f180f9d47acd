/*
 * Describes why a server request failed; each case's message is also its text form.
 */
package com.drabenex.xmediator.core.api.entities

/**
 * Why a request to the SDK's server failed.
 */
public sealed class HttpError {
    public abstract val message: String

    override fun toString(): String = message

    public object SocketTimeout : HttpError() {
        override val message: String = "Socket timeout."
    }

    /**
     * The message puts "Unexpected: " before the reason.
     */
    public data class Unexpected(val reason: String) : HttpError() {
        override val message: String
            get() = "Unexpected: $reason"
    }
}

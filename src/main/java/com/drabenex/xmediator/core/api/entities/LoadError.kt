/*
 * Closed set of load failures: no fill, already used, or a failed request. Each message is fixed
 * text or built from the HttpError's message, and toString returns it.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class LoadError {
    public abstract val message: String

    override fun toString(): String = message

    public object NoFill : LoadError() {
        override val message: String = "Request no fill."
    }

    public object AlreadyUsed : LoadError() {
        override val message: String = "Already used."
    }

    public data class RequestFailed(
        val httpError: HttpError
    ) : LoadError() {
        override val message: String
            get() = "Request failed. Http error: ${httpError.message}"
    }
}

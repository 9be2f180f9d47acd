/*
 * Models the ways a single instance can fail as a closed set of error values, each with a readable
 * message that toString returns. Cases with no data are singleton objects. Cases holding a key,
 * reason or codes build their message from those fields.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class InstanceError {
    public abstract val message: String

    override fun toString(): String = message

    public class InvalidConfiguration(public val key: String) : InstanceError() {
        /**
         * A getter rebuilds this on every read, so key "appId" gives "Invalid or missing
         * configuration param: 'appId'.".
         */
        override val message: String
            get() = "Invalid or missing configuration param: '$key'."
    }

    public object InitTimeout : InstanceError() {
        override val message: String = "Init timeout."
    }

    public object Timeout : InstanceError() {
        override val message: String = "Load timeout."
    }

    public object Unexpected : InstanceError() {
        override val message: String = "Unexpected error."
    }

    public object InitializationFailed : InstanceError() {
        override val message: String = "Initialization failed."
    }

    /**
     * Being a data class, two Skipped values with the same reason are equal.
     */
    public data class Skipped(public val reason: String) : InstanceError() {
        override val message: String
            get() = "Skipped $reason."
    }

    public object InvalidClassname : InstanceError() {
        override val message: String = "Invalid classname."
    }

    public object UnsupportedType : InstanceError() {
        override val message: String = "Unsupported ad type."
    }

    public object ReinitializationUnsupported : InstanceError() {
        override val message: String = "Reinitialization unsupported."
    }

    public data class LoadFailed(public val adapterCode: Int? = null, public val errorName: String? = null, public val reason: String? = null) : InstanceError() {
        override val message: String
            get() = buildString {
                append("Load failed.")
                adapterCode?.let { append(" Adapter code $it.") }
                errorName?.let { append(" Adapter error name $it.") }
                reason?.let { append(" Reason: $it.") }
            }
    }
}

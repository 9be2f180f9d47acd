/*
 * Lists adapter load failures, each with a numeric code and a name. toString gives just the name,
 * except for RequestFailed, which appends its optional details.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

sealed class AdapterLoadError(val code: Int, val message: String) {
    data class RequestFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
        val reason: String? = null
    ) : AdapterLoadError(1, "RequestFailed") {
        override fun toString(): String {
            return "$message {adapterCode: $adapterCode, errorName: $errorName, reason: $reason}"
        }
    }
    object InitTimeout : AdapterLoadError(2, "InitTimeout")
    /**
     * Shares code 2 with InitTimeout, so only the type or message tells the two apart.
     */
    object Timeout : AdapterLoadError(2, "Timeout")
    object Initialization : AdapterLoadError(3, "Initialization")

    object InvalidConfiguration : AdapterLoadError(4, "InvalidConfiguration")
    object InvalidClassname : AdapterLoadError(5, "InvalidClassname")
    object ReInitialization : AdapterLoadError(6, "ReInitialization")
    object UnsupportedType : AdapterLoadError(7, "UnsupportedType")
    /**
     * This is a plain class, so its reason is left out of toString.
     */
    class Skipped(val reason: String) : AdapterLoadError(8, "Skipped")
    object Unexpected : AdapterLoadError(9, "Unexpected")

    override fun toString(): String = message

}

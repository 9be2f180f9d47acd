package com.drabenex.xmediator.mediation.prebid_mobile.utils

/**
 * Splits a Prebid error message, "<type>: <details>", into the error name and the reason; a
 * message with no type is the error name alone. Prebid messages carry no numeric code.
 */
internal class PBMErrorParser(message: String?) {
    val adapterCode: Int? = null
    val errorName: String? = message?.substringBefore(": ")
    val reason: String? = message?.substringAfter(": ", "")?.ifEmpty { null }
}

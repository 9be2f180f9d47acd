/*
 * Describes which consent step failed. cmpCode is optional and defaults to null when only a reason
 * is known.
 */
package com.drabenex.xmediator.core.domain.cmp

internal sealed class CMPError(
    val cmpCode: Int?,
    val reason: String
) {
    class RequirementsUpdateFailed(cmpCode: Int? = null, reason: String) :
        CMPError(cmpCode, reason)

    class ConsentGatheringFailed(cmpCode: Int? = null, reason: String) :
        CMPError(cmpCode, reason)

    class ShowPrivacyFormFailed(cmpCode: Int? = null, reason: String) :
        CMPError(cmpCode, reason)
}

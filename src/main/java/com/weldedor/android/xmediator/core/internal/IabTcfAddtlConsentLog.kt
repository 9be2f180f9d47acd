/*
 * Message supplier reporting that the IABTCF_AddtlConsent value is present.
 */
package com.weldedor.android.xmediator.core.internal

object IabTcfAddtlConsentLog : () -> String {
    override fun invoke() = "IABTCF_AddtlConsent is present"
}

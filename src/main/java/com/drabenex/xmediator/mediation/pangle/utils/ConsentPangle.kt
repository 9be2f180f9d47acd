/*
 * Pushes mediation consent values into the Pangle SDK's global PAGConfig, converting each Boolean
 * into the integer codes Pangle expects. updateConsent is the entry point: it picks the GDPR
 * source, then applies do-not-sell and child-directed status. The to-methods are also shared by
 * the PAGConfig.Builder extensions, so both paths use the same codes.
 */
package com.drabenex.xmediator.mediation.pangle.utils

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.entities.Consent
import com.weldedor.android.xmediator.core.api.ConsentUtils

internal object ConsentPangle {

    private fun applyDoNotSell(doNotSell: Boolean?) {
        doNotSell?.let { PAGConfig.setDoNotSell(toPangleCCPA(doNotSell)) }
    }

    private fun applyGdprConsent(hasUserConsent: Boolean?) {
        hasUserConsent?.let { PAGConfig.setGDPRConsent(toPangleGDPR(hasUserConsent)) }
    }

    /**
     * GDPR consent is set only when Consent.acVendorId is present; otherwise nothing is applied,
     * and the logged message is just the prefix with no vendor or value.
     */
    private fun updateWithConsentResolver() {
        val log = StringBuilder("Setting setHasUserConsent of vendorId:")
        Consent.acVendorId?.let { vendorId ->
            val vendorIdAsInt = vendorId.toInt()
            log.append(" $vendorIdAsInt")
            val hasConsent = ConsentUtils.hasAcConsent(vendorIdAsInt)
            log.append(" with value: $hasConsent")
            applyGdprConsent(hasConsent)
        }

        val logMessage = log.toString()
        XMediatorLogger.debug(Category.pangle) { logMessage }
        XMediatorLogger.debug(Category.pangleBidding) { logMessage }
    }

    internal fun updateConsent(consent: Consent) {
        // A null flag counts as disabled, so the consent object's own hasUserConsent is used.
        if (Consent.isConsentResolverEnabled == true) {
            updateWithConsentResolver()
        } else {
            applyGdprConsent(consent.hasUserConsent)
        }
        applyDoNotSell(consent.doNotSell)
        applyChildDirected(consent.isChildDirected)
    }

    /**
     * Unlike GDPR and do-not-sell, this is applied even for null, which sends -1.
     */
    private fun applyChildDirected(isChildDirected: Boolean?) {
        PAGConfig.setChildDirected(toPangleChildDirected(isChildDirected))
    }

    internal fun toPangleGDPR(hasUserConsent: Boolean) = if (hasUserConsent) {
        1
    } else {
        0
    }

    internal fun toPangleCCPA(doNotSell: Boolean) = if (doNotSell) {
        1
    } else {
        0
    }

    // Unknown (null) child-directed status maps to -1
    internal fun toPangleChildDirected(isChildDirected: Boolean?) = if (isChildDirected != null) {
        if (isChildDirected) {
            1
        } else {
            0
        }
    } else {
        -1
    }

}

/*
 * Reads adapter params to decide whether the consent resolver is on. When a vendor id parses and
 * ConsentUtils returns a consent value for it, that value is passed to AppLovin's privacy
 * settings. A debug message records how far this got.
 */
package com.drabenex.xmediator.mediation.applovin.utils

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.api.ConsentUtils

internal object Consent {
    /**
     * A missing key or a non-Boolean value counts as disabled.
     */
    internal fun Map<String, Any?>.isConsentResolverEnabled() =
        get("adapter_consent_resolver") as? Boolean ?: false

    internal fun updateConsentResolver(params: Map<String, Any?>, context: Context, category: Category) {
        val message = StringBuilder("Setting setHasUserConsent of vendorId:")
        parseVendorId(params)
            ?.let { vendorId ->
                message.append(" $vendorId")
                // A null answer leaves AppLovin's consent setting untouched.
                ConsentUtils.hasAcConsent(vendorId)
                    ?.let { hasUserConsent ->
                        message.append(" with value: $hasUserConsent")
                        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)
                    }
            }

        // Logged in every case, so the message may stop after "vendorId:" when no id parses.
        XMediatorLogger.debug(category) { message.toString() }
    }

    private fun parseVendorId(params: Map<String, Any?>): Int? {
        // Only String values are parsed, so an Int under this key or text like "abc" yields null.
        return (params["ac_vendor_id"] as? String)?.toIntOrNull()
    }
}

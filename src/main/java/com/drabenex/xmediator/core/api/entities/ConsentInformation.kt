package com.drabenex.xmediator.core.api.entities

import com.weldedor.android.xmediator.core.internal.Consent2

/**
 * The privacy choices the publisher passes in; a null flag is unknown and sends nothing to the
 * networks.
 */
public data class ConsentInformation @JvmOverloads constructor(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean? = null,
    val isCmpAutomationEnabled: Boolean = false,
) {
    internal companion object {
        fun from(consent: Consent2): ConsentInformation = consent.settings
    }
}

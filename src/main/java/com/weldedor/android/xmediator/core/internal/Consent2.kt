package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.consent.EconomicArea

/**
 * The consent state sent with requests: what the publisher set (settings), and what holds once a
 * consent management platform's answer is taken into account (cmpConsent).
 */
internal data class Consent2(
    val settings: ConsentInformation,
    val cmpConsent: ConsentInformation,
    val economicArea: EconomicArea?,
)

package com.drabenex.xmediator.mediation.helium.utils

import com.chartboost.heliumsdk.HeliumSdk
import com.chartboost.heliumsdk.domain.ChartboostMediationError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.helium.entities.Consent

private val heliumCategory = Category("NW-HELIUM")

val Category.Companion.helium get() = heliumCategory

@JvmName("heliumCategory")
fun Category.Companion.getHelium() = heliumCategory

/**
 * A Chartboost Mediation error as the load error the core reports: its code is the error name.
 */
fun requestFailed(error: ChartboostMediationError) = AdapterLoadError.RequestFailed(errorName = error.code, reason = error.message)

@JvmName("toRequestFailed")
fun ChartboostMediationError.requestFailed() = requestFailed(this)

fun showFailed(error: ChartboostMediationError) = AdapterShowError.ShowFailed(errorName = error.code)

/**
 * Hands the consent values that the params carry to the SDK; an absent one leaves the SDK's
 * value as it was. doNotSell is the opposite of Chartboost's CCPA consent.
 */
fun configConsent(consent: Consent) {
    consent.hasUserConsent?.let { HeliumSdk.setUserHasGivenConsent(it) }
    consent.doNotSell?.let { HeliumSdk.setCCPAConsent(!it) }
    consent.isChildDirected?.let { HeliumSdk.setSubjectToCoppa(it) }
}

package com.drabenex.xmediator.core.domain.consent

/**
 * The consent that networks are given, with the economic area the user is in when the CMP tells.
 */
internal data class ConsentConfiguration(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val economicArea: EconomicArea?,
    val isChildDirected: Boolean?,
)

internal enum class EconomicArea(val value: String) {
    EEA("eea"),
    OTHER("other"),
}

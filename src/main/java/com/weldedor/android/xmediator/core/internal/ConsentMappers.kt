/*
 * Turns a Consent2 into a ConsentConfiguration and then into flat custom-property entries.
 * withConsent uses mergeConsentIntoMap, which uses toConsentConfiguration, to put those entries
 * onto a network config's properties. addAdapterToggles separately marks each adapter toggle in a
 * property map.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal fun NetworkConfig.withConsent(consent: Consent2): NetworkConfig =
    withCustomProperties(this.customProperties.mergeConsentIntoMap(consent))

/**
 * Only non-null consent fields produce entries, and putAll runs after the copy, so consent values
 * replace any existing entries with the same keys. The economic area is stored by its value, not
 * as the object.
 */
internal fun Map<String, Any>.mergeConsentIntoMap(consent: Consent2): MutableMap<String, Any> =
    toMutableMap().also { result ->
        val consentConfiguration = consent.toConsentConfiguration()
        val consentMap = buildMap {
            consentConfiguration.hasUserConsent?.also {
                this["com_drabenex_xmediator_has_user_consent"] = it
            }
            consentConfiguration.doNotSell?.also {
                this["com_drabenex_xmediator_do_not_sell"] = it
            }
            consentConfiguration.isChildDirected?.also {
                this["com_weldedor_xmediator_is_child_directed"] = it
            }
            consentConfiguration.economicArea?.also {
                this["com_drabenex_xmediator_economic_area"] = it.value
            }
        }
        result.putAll(consentMap)
    }

internal fun Consent2.toConsentConfiguration(): ConsentConfiguration =
    ConsentConfiguration(
        hasUserConsent = cmpConsent.hasUserConsent,
        doNotSell = if (XMediatorToggles.doNotSellFalseOnNull && settings.doNotSell == null) false else settings.doNotSell,
        economicArea = economicArea,
        isChildDirected = cmpConsent.isChildDirected,
    )

internal fun Map<String, Any>.addAdapterToggles(): Map<String, Any> =
    this.toMutableMap().apply {
        // Each toggle name starting with "adapter_" becomes a key set to true, and other keys are
        // kept.
        XMediatorToggles.all.filter { it.startsWith("adapter_") }.forEach { path ->
            this[path] = true
        }
    }

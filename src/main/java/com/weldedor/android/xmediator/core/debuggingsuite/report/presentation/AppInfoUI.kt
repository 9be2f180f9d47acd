/*
 * Carries the app details shown in the integration report; noData builds a placeholder with every
 * text field set to "N/D" and consent built from two nulls, serving as the initial or fallback
 * value.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation

import com.drabenex.xmediator.core.api.entities.ConsentInformation

data class AppInfoUI(
    val appKey: String,
    val sdkVersion: String,
    val bundleId: String,
    val appVersion: String,
    val ifa: String,
    val xIfa: String,
    val consentInformation: ConsentInformation
) {
    companion object {
        internal fun noData() =
            AppInfoUI(
                appKey = "N/D",
                sdkVersion = "N/D",
                bundleId = "N/D",
                appVersion = "N/D",
                ifa = "N/D",
                xIfa = "N/D",
                consentInformation = ConsentInformation(null, null)
            )
    }
}

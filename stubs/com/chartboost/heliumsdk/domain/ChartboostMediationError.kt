// Stand-in: Chartboost Mediation / Helium (com.chartboost.heliumsdk, not served); see HeliumSdk.kt.
package com.chartboost.heliumsdk.domain

enum class ChartboostMediationError(val code: String, val message: String, val resolution: String) {
    CM_LOAD_FAILURE_NO_FILL("CM_LOAD_FAILURE_NO_FILL", "No ad was available.", "Try again later."),
    CM_INITIALIZATION_FAILURE_UNKNOWN("CM_INITIALIZATION_FAILURE_UNKNOWN", "Chartboost Mediation is not started.", "Start the SDK first."),
    CM_SHOW_FAILURE_AD_NOT_READY("CM_SHOW_FAILURE_AD_NOT_READY", "The ad is not ready.", "Load an ad first.");

    val cause: String get() = message
}

class ChartboostMediationAdException(val chartboostMediationError: ChartboostMediationError) : Exception(chartboostMediationError.message)

class Keywords

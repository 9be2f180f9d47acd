/*
 * Builds a shareable JSON report from app info and network info. from() copies the app fields,
 * reduces consent to a nested object or null, and maps adapters to name and version entries.
 * toJsonString() then serializes the result with Gson pretty printing. SerializedName fixes the
 * JSON keys, and private constructors force every instance through the from factories.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus

class ShareInfo private constructor(
    @SerializedName("appKey")
    val appKey: String?,
    @SerializedName("appVersion")
    val appVersion: String?,
    @SerializedName("sdkVersion")
    val sdkVersion: String?,
    @SerializedName("xifa")
    val xifa: String?,
    @SerializedName("bundleId")
    val bundleId: String?,
    @SerializedName("idfa")
    val idfa: String?,
    @SerializedName("consentInfomation")
    val consentInfomation: ConsentShareInfo?,
    @SerializedName("integratedAdapters")
    val integratedAdapters: List<AdapterShareInfo>?,
    @SerializedName("missingIntegration")
    val missingIntegration: List<AdapterShareInfo>?
) {
    companion object {
        fun from(appInfo: AppInfoUI, networkInfo: NetworkInfo): ShareInfo {
            // Declared without initializers, so Kotlin requires each branch below to assign both
            // lists exactly once.
            val integratedAdapters: List<AdapterShareInfo>?
            val missingAdapters: List<AdapterShareInfo>?

            if (networkInfo is NetworkInfo.Success) {
                // Only Success carries adapter lists; each status type goes through its matching
                // AdapterShareInfo.from overload.
                integratedAdapters = networkInfo.successAdapters.map { AdapterShareInfo.from(adapter = it) }
                missingAdapters = networkInfo.missingAdapters.map { AdapterShareInfo.from(adapter = it) }
            } else {
                // For SdkNotInitialized or Failed both stay null, and Gson's default configuration
                // omits null fields, whereas an empty Success list prints as [].
                integratedAdapters = null
                missingAdapters = null
            }

            // The first six arguments are positional and must follow constructor order: appKey,
            // appVersion, sdkVersion, xifa, bundleId, idfa; xIfa fills xifa and ifa fills idfa.
            return ShareInfo(
                appInfo.appKey,
                appInfo.appVersion,
                appInfo.sdkVersion,
                appInfo.xIfa,
                appInfo.bundleId,
                appInfo.ifa,
                consentInfomation = ConsentShareInfo.from(appInfo.consentInformation),
                integratedAdapters = integratedAdapters,
                missingIntegration = missingAdapters
            )
        }
    }

    /**
     * Builds a new Gson on each call and returns indented, multi-line JSON.
     */
    fun toJsonString(): String = GsonBuilder().setPrettyPrinting().create().toJson(this)

    class ConsentShareInfo private constructor(
        @SerializedName("hasUserConsent")
        val hasUserConsent: Boolean?,
        @SerializedName("doNotSell")
        val doNotSell: Boolean?,
        @SerializedName("isChildDirected")
        val isChildDirected: Boolean?
    ) {
        companion object {
            /**
             * Returns null only when all three flags are null, so the consent key is left out;
             * with doNotSell = true and the others null, the object holds just doNotSell.
             */
            fun from(consentInformation: ConsentInformation): ConsentShareInfo? {
                if (consentInformation.hasUserConsent != null ||
                    consentInformation.doNotSell != null ||
                    consentInformation.isChildDirected != null
                ) {
                    return ConsentShareInfo(
                        hasUserConsent = consentInformation.hasUserConsent,
                        doNotSell = consentInformation.doNotSell,
                        isChildDirected = consentInformation.isChildDirected
                    )
                } else {
                    return null
                }
            }
        }
    }

    class AdapterShareInfo private constructor(
        @SerializedName("partnerName")
        val partnerName: String?,
        @SerializedName("adapterVersion")
        val adapterVersion: String? = null,
        @SerializedName("sdkVersion")
        val sdkVersion: String? = null
    ) {
        companion object {
            /**
             * Successful adapters keep both their adapter and SDK versions.
             */
            fun from(adapter: NetworkStatus.Successful): AdapterShareInfo = AdapterShareInfo(
                partnerName = adapter.name,
                adapterVersion = adapter.adapterVersion,
                sdkVersion = adapter.sdkVersion
            )

            /**
             * Both versions default to null and are dropped by Gson, so a missing adapter
             * serializes as just {"partnerName": ...}.
             */
            fun from(adapter: NetworkStatus.MissingAdapter): AdapterShareInfo = AdapterShareInfo(
                partnerName = adapter.name
            )
        }
    }
}

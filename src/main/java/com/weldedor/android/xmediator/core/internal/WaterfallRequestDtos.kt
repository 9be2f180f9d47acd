/*
 * Maps the SDK's app, device, lifetime, consent and prebid data into Gson records whose
 * @SerializedName keys fix the JSON field names of the waterfall request body. Extension functions
 * and companion or Factory from() methods do the mapping, each passing values positionally into
 * the record's constructor. The nullable from() variants return null for a null source instead of
 * failing. Renaming a Kotlin property leaves the wire name unchanged, while editing a
 * SerializedName value changes what the server receives.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.google.gson.annotations.SerializedName

/**
 * The parts of the waterfall request body (WaterfallRequestDTO) that it builds from the request.
 */
internal data class AppDto(
    @SerializedName("key") val appKey: String,
    @SerializedName("bundle_id") val bundleId: String,
    @SerializedName("version") val appVersion: String,
    @SerializedName("client_version") val clientVersion: String?,
)

/**
 * The adapter versions map is written as a JSON object under adapters, with one key per map entry.
 */
internal data class SdkDto(
    @SerializedName("platform") val platform: String,
    @SerializedName("version") val version: String,
    @SerializedName("adapters") val adapterVersions: Map<String, String>,
)

/**
 * Arguments go in constructor order, so swapping two String properties here would still compile
 * but send each value under the other's key.
 */
internal fun AppDetails.toAppDto() = AppDto(appKey, bundleId, appVersion, clientVersion)

internal fun AppDetails.toSdkDto() = SdkDto(platform, sdkVersion, adapterVersions)

/**
 * A bid gathered before the waterfall request, server- or client-side.
 */
internal data class PrebidDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("ecpm") val ecpm: Float?,
    @SerializedName("error") val error: String?,
    @SerializedName("latency") val latencyMillis: Long,
)

/**
 * The cast is unchecked: the list from mapItems is taken as List<PrebidDto> without checking its
 * elements, so a wrong element type shows up only where an element is read.
 */
@Suppress("UNCHECKED_CAST")
internal fun AdRequestPayload.toPrebidDtos(): List<PrebidDto> = AdRequestMapper.mapItems(this) as List<PrebidDto>

/**
 * Returns the properties' all map as it stands, with values of any type.
 */
internal fun CustomProperties.toDtoMap(): Map<String, Any> = all

internal data class DeviceDto(
    @SerializedName("country") val country: String,
    @SerializedName("ua") val userAgent: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("orientation") val orientation: String,
    @SerializedName("make") val make: String,
    @SerializedName("model") val model: String,
    @SerializedName("os") val os: String,
    @SerializedName("osv") val osVersion: String,
    @SerializedName("osvr") val osVersionRelease: String,
    @SerializedName("hwv") val hardwareVersion: String,
    @SerializedName("h") val height: Int,
    @SerializedName("w") val width: Int,
    @SerializedName("ppi") val ppi: Int,
    @SerializedName("ifa") val ifa: String,
    @SerializedName("xifa") val xifa: String,
    @SerializedName("connection_type") val connectionType: String,
    @SerializedName("language") val language: String,
) {
    companion object {
        /**
         * A null device gives null. Otherwise the DeviceInfo properties are passed positionally,
         * so this argument list must keep DeviceDto's parameter order.
         */
        fun from(device: DeviceInfo?): DeviceDto? = device?.run {
            DeviceDto(country, ua, deviceType, orientation, make, model, os, osv, osvr, hwv, h, w, ppi, ifa, xifa, connectionType, language)
        }
    }
}

internal data class LifetimeScopeDto(
    @SerializedName("first_start_ms") val firstStartMillis: Long,
    @SerializedName("lifetime_ms") val lifetimeMillis: Long,
) {
    object Factory {
        /**
         * firstStart is copied as is, and the lifetime Duration is cut to whole milliseconds:
         * 1500.7 ms becomes 1500.
         */
        fun from(stats: LifetimeStats?): LifetimeScopeDto? = stats?.let { LifetimeScopeDto(it.firstStart, it.lifetime.inWholeMilliseconds) }
    }
}

internal data class ConsentDto(
    @SerializedName("has_user_consent") val hasUserConsent: Boolean?,
    @SerializedName("do_not_sell") val doNotSell: Boolean?,
    @SerializedName("is_child_directed") val isChildDirected: Boolean?,
    @SerializedName("economic_area") val economicArea: String?,
) {
    companion object {
        /**
         * Goes through toConsentConfiguration and sends the economic area's value rather than the
         * object, so a null economicArea gives a null economic_area. The three Boolean flags pass
         * null through unchanged.
         */
        fun from(consent: Consent2): ConsentDto = consent.toConsentConfiguration().let {
            ConsentDto(it.hasUserConsent, it.doNotSell, it.isChildDirected, it.economicArea?.value)
        }
    }
}

package com.weldedor.android.xmediator.core.api

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.weldedor.android.xmediator.core.internal.AcConsentInfo
import com.weldedor.android.xmediator.core.internal.DependencyContainer

/**
 * What a consent management platform stored in the app's default preferences (IAB TCF v2 keys),
 * as the adapters' consent resolvers ask it. Each answer is null while unknown: no CMP ran, the
 * SDK is not started, or the vendor is not listed.
 */
object ConsentUtils {
    @Suppress("DEPRECATION")
    private val preferences: SharedPreferences?
        get() = runCatching { PreferenceManager.getDefaultSharedPreferences(DependencyContainer.requireApplication()) }.getOrNull()

    fun getTcString(): String? = preferences?.getString("IABTCF_TCString", null)

    /**
     * The TCF vendor consent bit of the vendor (IABTCF_VendorConsents, first vendor first).
     */
    fun hasTcConsent(vendorId: Int): Boolean? =
        preferences?.getString("IABTCF_VendorConsents", null)?.getOrNull(vendorId - 1)?.let { it == '1' }

    /**
     * Google's additional consent (IABTCF_AddtlConsent, "version~id.id..."): whether it lists the
     * ad technology provider.
     */
    fun hasAcConsent(vendorId: Int): Boolean? =
        preferences?.getString("IABTCF_AddtlConsent", null)?.let { AcConsentInfo().apply { removeValue(it) }.getFlag(vendorId) }
}

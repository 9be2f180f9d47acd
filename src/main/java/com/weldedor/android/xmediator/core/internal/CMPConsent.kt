/*
 * Groups four consent values, each nullable, with data-class equality and copy.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CMPConsent(
    val gdprApplies: Int?,
    val tcString: String?,
    val usPrivacyString: String?,
    val acString: String?
)

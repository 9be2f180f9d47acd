/*
 * Helpers for reading values from String-keyed maps by enum key name.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.LinkedHashMap

/**
 * A missing key gives "". A present key gives its stored value, which may be null.
 */
fun LinkedHashMap<String, Any?>.getAdsIfaOrEmpty(): Any? =
    if (this.containsKey(AdInfoKey.ADS_IFA.toString()))
        this[AdInfoKey.ADS_IFA.toString()]
    else ""

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getOrDefaultForKey(key: LifecycleKeys, defaultValue: T): T {
    return if (this.containsKey(key.toString())) this[key.toString()] as T else defaultValue
}

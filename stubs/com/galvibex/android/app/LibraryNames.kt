// Adapter: the obfuscated member name that AppController calls on FirebaseAnalytics, a final
// class of the served library: b(enabled) = setAnalyticsCollectionEnabled(enabled).
package com.galvibex.android.app

import com.google.firebase.analytics.FirebaseAnalytics

internal fun FirebaseAnalytics.b(enabled: Boolean) = setAnalyticsCollectionEnabled(enabled)

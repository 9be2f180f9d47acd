/*
 * Looks up Bugsnag's static addMetadata and clearMetadata methods by reflection, each only once,
 * so no compile-time reference to Bugsnag is needed.
 */
package com.weldedor.android.xmediator.core.internal

import java.lang.reflect.Method

internal class BugsnagReflection {

    /**
     * Resolved on first access. Each lookup returns null when the class or method is absent, and
     * lazy caches that null as well.
     */
    private val addMetadataMethod by lazy(BugsnagAddMetadataLookup)

    private val clearMetadataMethod by lazy(BugsnagClearMetadataLookup)

    private object BugsnagAddMetadataLookup : () -> Method? {
        override fun invoke(): Method? = try {
            Class.forName("com.bugsnag.android.Bugsnag")
                .getMethod("addMetadata", String::class.java, String::class.java, Any::class.java)
        } catch (_: Exception) {
            null
        }
    }
    private object BugsnagClearMetadataLookup : () -> Method? {
        override fun invoke(): Method? = try {
            Class.forName("com.bugsnag.android.Bugsnag")
                .getMethod("clearMetadata", String::class.java, String::class.java)
        } catch (_: Exception) {
            null
        }
    }
}

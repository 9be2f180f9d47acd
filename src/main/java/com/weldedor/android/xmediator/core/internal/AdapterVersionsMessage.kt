/*
 * Lazily builds a log message that lists the given adapter versions map.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdapterVersionsMessage(private val versions: Map<String, String>) : () -> String {
    override fun invoke(): String {
        return "Adapter versions: $versions"
    }
}

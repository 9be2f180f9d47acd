/*
 * Builds the start tracking log text from the owner's config when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class TrackingStartLogMessage(private val tracker: AutoloadOwner) : () -> String {

    override fun invoke(): String {
        return "start tracking [config=${tracker.config}]"
    }
}

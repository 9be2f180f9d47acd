/*
 * Creates a CMP provider by reflection from a fixed class name and its no-argument constructor,
 * and returns null instead of throwing when that fails.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.warningMessage

internal object CmpProviderLoader {
    fun loadCmpProvider(): CMPProvider? {
        return try {
            Class.forName("com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleUMPCMPProvider")
                .newInstance() as CMPProvider
        } catch (e: Throwable) {
            // Catching Throwable covers a missing class, a failing constructor and a failed cast
            // alike, and each is logged at two levels.
            XMediatorLogger.warning { e.warningMessage() }
            XMediatorLogger.debug { e.debugMessage() }
            null
        }
    }
}

/*
 * Contract for suspending sources that turn a partner list into debugging-suite network status
 * entries.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.internal.Partner

internal interface NetworkStatusProvider {
    suspend fun provideFor(partners: List<Partner>): List<NetworkStatus>
}

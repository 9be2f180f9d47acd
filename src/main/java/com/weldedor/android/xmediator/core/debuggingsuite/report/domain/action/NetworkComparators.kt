/*
 * Orders each kind of network status by name, without regard to case.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus

/**
 * The integration report lists networks by name.
 */
internal class NetworkSuccessComparator : Comparator<NetworkStatus.Successful> {
    /**
     * "alpha" sorts before "Beta" here, where a plain compareTo would reverse them because
     * uppercase code points come first; names equal apart from case compare as 0.
     */
    override fun compare(a: NetworkStatus.Successful, b: NetworkStatus.Successful) = a.name.compareTo(b.name, ignoreCase = true)
}

internal class MissingAdapterComparator : Comparator<NetworkStatus.MissingAdapter> {
    override fun compare(a: NetworkStatus.MissingAdapter, b: NetworkStatus.MissingAdapter) = a.name.compareTo(b.name, ignoreCase = true)
}

/*
 * Result of looking up ad network adapters: Success holds found and missing adapters, while
 * SdkNotInitialized and Failed carry no data.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus

sealed class NetworkInfo {

    class Success(
        val successAdapters: List<NetworkStatus.Successful>,
        val missingAdapters: List<NetworkStatus.MissingAdapter>
    ) : NetworkInfo() {
        fun hasNoAdapters() = successAdapters.isEmpty() && missingAdapters.isEmpty()
    }

    object SdkNotInitialized : NetworkInfo()

    object Failed : NetworkInfo()
}

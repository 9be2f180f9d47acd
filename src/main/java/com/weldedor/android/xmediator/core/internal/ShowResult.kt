/*
 * Lists the outcomes a show can report; only FailedToShow carries data, the adapter's show error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

internal sealed class ShowResult {
    object Impression : ShowResult()
    object Click : ShowResult()
    data class FailedToShow(val adapterShowError: AdapterShowError) : ShowResult()
    object Closed : ShowResult()
    object Rewarded : ShowResult()
}

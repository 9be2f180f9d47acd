/*
 * Forwards load lifecycle events to a DebugEventReporter and holds back the request report until a
 * result has arrived and notifyPendingResult has been called, in either order.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadResultNotifier(private val notifierService: DebugEventReporter) : LoadResultListener {

    var loadResult: InternalLoadResult? = null
    private var adOpportunityTracker: LoadCallback? = null
    var loadResultPending = false

    // Reports a stored result now; without one, the next result is reported as soon as it arrives.
    fun notifyPendingResult() {
        // The ad-opportunity report is taken when the request is reported, so a tracker set after
        // that point is not included.
        loadResult?.let { result: InternalLoadResult ->
            notifierService.reportRequest(result, adOpportunityTracker?.report())
        } ?: run {
            loadResultPending = true
        }
    }

    /**
     * If notifyPendingResult ran first, the flag is set and the result is reported right away
     * without being stored; otherwise it is kept for notifyPendingResult.
     */
    override fun onLoadResult(result: InternalLoadResult) {
        if (loadResultPending) {
            notifierService.reportRequest(result, adOpportunityTracker?.report())
        } else {
            loadResult = result
        }
    }

    fun setAdOpportunityTracker(adOpportunityTracker: LoadCallback) {
        this.adOpportunityTracker = adOpportunityTracker
    }

    fun notifyStart(id: String?) {
        notifierService.reportCreated(id)
    }

    override fun onLoadFailed(id: String?, error: AdError.Failure) {
        notifierService.reportFailedRequest(id, error)
    }

    fun notifyComplete(id: String?) {
        notifierService.reportLoading(id)
    }

}

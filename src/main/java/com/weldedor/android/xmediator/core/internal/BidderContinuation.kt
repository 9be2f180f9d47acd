package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import kotlin.coroutines.Continuation

/**
 * Where a client bidder network's adapter (or the error creating it) is resumed.
 */
internal interface BidderContinuation : Continuation<Either<AdapterLoadError, BidderAdapter>>

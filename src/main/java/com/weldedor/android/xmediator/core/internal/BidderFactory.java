/*
 * Turns a server bidder network into a bidder, returned as an untyped Either result.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import org.jetbrains.annotations.NotNull;

public interface BidderFactory {

    Either create(@NotNull ServerBidderNetwork network);

}

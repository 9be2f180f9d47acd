/*
 * Always asks the network for its video server bidder adapter and returns the network's Either
 * unchanged.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import org.jetbrains.annotations.NotNull;

public final class ServerBidderFactory implements BidderFactory {

    @Override
    public final Either create(@NotNull ServerBidderNetwork network) {
        return network.createVideoServerBidderAdapter();
    }

}

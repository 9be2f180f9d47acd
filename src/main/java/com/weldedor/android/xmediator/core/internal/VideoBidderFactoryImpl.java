/*
 * Builds a video bidder adapter on a client bidder network, wrapping the bid slot and consent
 * configuration into a new BidderConfiguration and passing the continuation through. Although it
 * implements InterstitialBidderFactory, it always requests the video adapter.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;

import org.jetbrains.annotations.NotNull;

public final class VideoBidderFactoryImpl implements InterstitialBidderFactory {

    @Override
    public final Object create(@NotNull ClientBidderNetwork network, @NotNull BidSlot slot,
            @NotNull ConsentConfiguration consentConfiguration, @NotNull BidderContinuation loadContinuation) {
        return network.createVideoBidderAdapter(
                new BidderConfiguration(slot, consentConfiguration),
                loadContinuation
        );
    }

}

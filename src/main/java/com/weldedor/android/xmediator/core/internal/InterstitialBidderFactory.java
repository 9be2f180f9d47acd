/*
 * Creates a client-side bidder for a network and bid slot under the given consent configuration,
 * handing over the BidderContinuation passed as loadContinuation; the result is typed only as
 * Object.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;

import org.jetbrains.annotations.NotNull;

public interface InterstitialBidderFactory {
    Object create(
            @NotNull ClientBidderNetwork network,
            @NotNull BidSlot slot,
            @NotNull ConsentConfiguration consentConfiguration,
            @NotNull BidderContinuation loadContinuation
    );
}

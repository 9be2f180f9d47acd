/*
 * Immutable bundle of three long settings: an init timeout, an auction timeout and a pacing sleep
 * duration. It has equals, hashCode and toString built from all three fields. Only the last two
 * have getters; initTimeout is read through its public field.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class InitParams {
    public final long auctionTimeout;
    public final long initTimeout;
    public final long pacingSleepDuration;

    /**
     * Parameters run init, auction, pacing; passing them in another order still compiles but swaps
     * the values without any error.
     */
    public InitParams(long initTimeout, long auctionTimeout, long pacingSleepDuration) {
        this.initTimeout = initTimeout;
        this.auctionTimeout = auctionTimeout;
        this.pacingSleepDuration = pacingSleepDuration;
    }

    public final long getAuctionTimeout() {
        return this.auctionTimeout;
    }

    public final long getPacingSleepDuration() {
        return this.pacingSleepDuration;
    }

    @Override
    @NotNull
    public final String toString() {
        return "InitParams(initTimeout=" + this.initTimeout + ", auctionTimeout=" + this.auctionTimeout + ", pacingSleepDuration=" + this.pacingSleepDuration + ')';
    }

    @Override
    public final int hashCode() {
        // Example: values 1, 2 and 3 hash to (1 * 31 + 2) * 31 + 3 = 1026.
        return (((Long.hashCode(this.initTimeout) * 31) + Long.hashCode(this.auctionTimeout)) * 31) + Long.hashCode(this.pacingSleepDuration);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InitParams)) {
            return false;
        }
        InitParams initParams = (InitParams) obj;
        return this.initTimeout == initParams.initTimeout && this.auctionTimeout == initParams.auctionTimeout && this.pacingSleepDuration == initParams.pacingSleepDuration;
    }
}

/*
 * A process-wide mutable configuration singleton that keeps its defaults until callers assign
 * remote settings, partners and policies.
 */
package com.weldedor.android.xmediator.core.internal

internal object XMediatorConfig : XMediatorConfigSource {

    var remoteConfig: RemoteConfig? = null
    var fallbackName: String = ""

    /**
     * Falls back to fallbackName when remoteConfig or its sessionId is null.
     */
    override val appName: String
        get() = remoteConfig?.sessionId ?: fallbackName

    override fun getSessionId(): String = remoteConfig?.sessionId.orEmpty()

    override var timeouts: TimeoutConfig = TimeoutConfig(
        initTimeout = 10_000L,
        auctionTimeout = 5_000L,
        pacingSleepInMillis = 0L
    )

    /**
     * waterfallRetentionHours is 24 * 7 = 168 hours.
     */
    var retention: RetentionConfig = RetentionConfig(
        batchRetentionHours = 24,
        waterfallRetentionHours = 24 * 7
    )

    override var partners: List<Partner> = emptyList()

    var defaultPolicy: Policies = Policies.standard()

    var fallbackPolicy: Policies = Policies.fast()

    /**
     * Recomputed on every read, keeping the client-bidding and server-bidding partners from
     * partners.
     */
    override val biddingPartners: List<Partner>
        get() = partners.filter { partner ->
            partner.type == PartnerType.CLIENT_BIDDING || partner.type == PartnerType.SERVER_BIDDING
        }
}

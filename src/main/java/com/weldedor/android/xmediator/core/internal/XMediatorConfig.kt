package com.weldedor.android.xmediator.core.internal

internal object XMediatorConfig : XMediatorConfigSource {

    var remoteConfig: RemoteConfig? = null
    var fallbackName: String = ""

    /**
     * Falls back to fallbackName while remoteConfig is null or has no session id.
     */
    override val appName: String
        get() = remoteConfig?.sessionId ?: fallbackName

    override var timeouts: TimeoutConfig = TimeoutConfig(
        partnerTimeoutMs = 5_000L,
        bannerRefreshTimeoutMs = 5_000L,
        initTimeoutMs = 10_000L
    )

    var retention: RetentionConfig = RetentionConfig(
        batchRetentionHours = 24,
        waterfallRetentionHours = 24 * 7
    )

    override var partners: List<Partner> = emptyList()

    var defaultPolicy: Backoff.BackoffPolicy = Backoff.BackoffPolicyFactory.createDefault()

    var fallbackPolicy: Backoff.BackoffPolicy = Backoff.BackoffPolicyFactory.createFallback()

    /**
     * Refiltered on every read, keeping only client- and server-bidding partners.
     */
    override val biddingPartners: List<Partner>
        get() = partners.filter { partner ->
            partner.type == PartnerType.CLIENT_BIDDING || partner.type == PartnerType.SERVER_BIDDING
        }
}

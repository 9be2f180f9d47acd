package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * A network's banner: once loaded, its view shows the ad.
 */
interface BannerAdapter : Loadable, Embeddable

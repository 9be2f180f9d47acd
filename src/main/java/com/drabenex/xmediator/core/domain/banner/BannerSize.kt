/*
 * Maps each public Banner.Size to a fixed width and height: 320x50, 728x90 or 300x250. The mapping
 * is an exhaustive when in from.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.api.Banner

@Deprecated("Used only to maintain backwards compatibility with adapters.")
sealed class BannerSize(val width: Int, val height: Int) {

    object Phone : BannerSize(320, 50)
    object Tablet : BannerSize(728, 90)
    object Mrec : BannerSize(300, 250)

    companion object {

        fun from(bannerSize: Banner.Size) = when (bannerSize) {
            Banner.Size.Phone -> Phone
            Banner.Size.Tablet -> Tablet
            Banner.Size.Mrec -> Mrec
        }
    }
}

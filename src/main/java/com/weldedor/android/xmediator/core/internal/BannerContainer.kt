/*
 * Builds a banner view tree with a BannerLayout root holding an inner FrameLayout. The inner frame
 * is sized to the banner's dp dimensions and centred horizontally. setContent puts ad content into
 * the inner frame. destroy empties both layers and nulls every reference.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlin.math.roundToInt

class BannerContainer(
    private val context: Context,
    bannerSize: Banner.Size,
) : BannerViewHolder {
    override var view: ViewGroup? = BannerLayout(context)
        private set
    override var bannerView: BannerLayout? = view as? BannerLayout
        private set

    private var wrapper: FrameLayout? = FrameLayout(context)

    init {
        view?.let { container ->
            if (XMediatorToggles.isBannerBlockDescendantsFocusabilityEnabled) {
                // When the toggle is on, views inside the banner cannot take focus.
                container.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }

            // Sizes convert from dp to pixels. For example, 320x50 at density 2.0 becomes 640x100.
            val params = FrameLayout.LayoutParams(
                bannerSize.width.dpToPx(),
                bannerSize.height.dpToPx(),
            )
            params.gravity = Gravity.CENTER_HORIZONTAL

            container.addView(wrapper, params)
        }
    }

    override fun setContent(view: View) {
        // Clearing first keeps at most one content view in the frame.
        wrapper?.removeAllViews()
        wrapper?.addView(view)
    }

    /**
     * After this, view and bannerView read null and setContent does nothing.
     */
    override fun destroy() {
        wrapper?.removeAllViews()
        view?.removeAllViews()
        wrapper = null
        view = null
        bannerView = null
    }

    private fun Int.dpToPx(): Int = (this * context.resources.displayMetrics.density).roundToInt()
}

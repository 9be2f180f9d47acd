/*
 * Pairs an ad type with a placement id; data-class equality compares both.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class Placement(val adType: AdType, val placementId: String){
	override fun toString() = "Placement(adType=$adType, placementId=$placementId)"
}

/*
 * Adds a Category companion extension that tags Prebid Mobile log lines NW-PREBID-MOBILE.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val prebidMobileCategory = Category("NW-PREBID-MOBILE")

val Category.Companion.prebidMobile get() = prebidMobileCategory

/*
 * Adds a Category companion extension that tags Mintegral log lines NW-MINTEGRAL.
 */
package com.drabenex.xmediator.mediation.mintegral.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val mintegralCategory = Category("NW-MINTEGRAL")

val Category.Companion.mintegral get() = mintegralCategory

/*
 * Adds a Category companion extension that tags ironSource log lines NW-IRONSOURCE.
 */
package com.drabenex.xmediator.mediation.ironsource.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val ironSourceCategory = Category("NW-IRONSOURCE")

val Category.Companion.ironSource get() = ironSourceCategory

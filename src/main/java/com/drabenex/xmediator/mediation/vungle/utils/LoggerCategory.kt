/*
 * One shared Category tagged NW-VUNGLE, reachable as Category.vungle.
 */
package com.drabenex.xmediator.mediation.vungle.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val vungleCategory = Category("NW-VUNGLE")

val Category.Companion.vungle get() = vungleCategory

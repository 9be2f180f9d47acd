/*
 * Two Category companion extensions keep Pangle's tags apart: NW-PANGLE and a separate
 * NW-PANGLE-BIDDING.
 */
package com.drabenex.xmediator.mediation.pangle.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val pangleCategory = Category("NW-PANGLE")

private val pangleBiddingCategory = Category("NW-PANGLE-BIDDING")

val Category.Companion.pangle get() = pangleCategory

val Category.Companion.pangleBidding get() = pangleBiddingCategory

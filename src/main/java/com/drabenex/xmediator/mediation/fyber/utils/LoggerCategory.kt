/*
 * Gives the Fyber adapter its own log category, NW-FYBER, reached as Category.fyber.
 */
package com.drabenex.xmediator.mediation.fyber.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val fyberCategory = Category("NW-FYBER")

val Category.Companion.fyber get() = fyberCategory

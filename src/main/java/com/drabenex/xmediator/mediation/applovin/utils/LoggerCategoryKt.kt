/*
 * Provides two fixed logging categories, for AppLovin and for MAX, as extension properties on
 * Category's companion. Each returns the same instance every time.
 */
package com.drabenex.xmediator.mediation.applovin.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val appLovinCategory = Category("NW-APPLOVIN")

private val maxCategory = Category("NW-MAX")

val Category.Companion.appLovin get() = appLovinCategory

val Category.Companion.max get() = maxCategory

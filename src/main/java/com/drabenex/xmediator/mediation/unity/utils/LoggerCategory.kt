/*
 * One shared Category tagged NW-UNITY, reachable as Category.unity.
 */
package com.drabenex.xmediator.mediation.unity.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val unityCategory = Category("NW-UNITY")

val Category.Companion.unity get() = unityCategory

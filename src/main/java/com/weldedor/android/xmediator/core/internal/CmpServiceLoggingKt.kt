/*
 * Adds a CMP_SERVICE extension to Category's companion that returns one shared category instance.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

private val cmpServiceCategory: Category = Category("CMP-SERVICE")

val Category.Companion.CMP_SERVICE: Category
    get() = cmpServiceCategory

/*
 * Holds a logging level, an allowed category set and identifying strings; category checks compare
 * category values ignoring letter case.
 */
package com.drabenex.xmediator.core.domain.papertrail

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

class LogConfig(
    internal val level: Level,
    private val categories: Set<Category>,
    internal val userId: String = "",
    internal val appKey: String = "",
    internal val country: String = ""
) {
    internal fun allows(category: Category) =
        categories.any { it.value.compareTo(category.value, ignoreCase = true) == 0 }
    /**
     * True when the set holds a category valued "ANY" in any letter case, so "any" also matches.
     */
    internal val allowsAnyCategory: Boolean get() = allows(Category("ANY"))
}

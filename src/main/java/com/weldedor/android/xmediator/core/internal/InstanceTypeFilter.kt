/*
 * Matches sources whose exact runtime class appears in the list; subclasses of listed types do not
 * match.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.reflect.KClass

internal class InstanceTypeFilter(
    private val excludedTypes: List<KClass<out LifecycleInfoSource>>,
) : (LifecycleInfoSource) -> Boolean {
    override fun invoke(source: LifecycleInfoSource): Boolean = source::class in excludedTypes
}

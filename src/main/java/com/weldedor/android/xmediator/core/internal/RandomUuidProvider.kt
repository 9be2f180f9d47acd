/*
 * Each read of name yields a fresh random UUID string rather than a cached one.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.UUID

internal class RandomUuidProvider : NameProvider {
    override val name: String get() = UUID.randomUUID().toString()
}

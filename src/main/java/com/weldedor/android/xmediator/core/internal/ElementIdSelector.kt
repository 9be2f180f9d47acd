/*
 * Selector that picks an adapter config's adapterId as its key.
 */
package com.weldedor.android.xmediator.core.internal

internal object ElementIdSelector : (AdapterConfig) -> Any? {
    override fun invoke(config: AdapterConfig): Any? = config.adapterId
}

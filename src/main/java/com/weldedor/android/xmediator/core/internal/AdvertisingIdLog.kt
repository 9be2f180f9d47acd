/*
 * Lazy log message: the id supplier runs only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdvertisingIdLog(private val idSupplier: () -> String) : () -> String {
    override fun invoke(): String = "AdvertisingIdRetriever: ${idSupplier()}"
}

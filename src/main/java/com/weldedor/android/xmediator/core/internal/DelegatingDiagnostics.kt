/*
 * Forwards every InfoProvider call unchanged to a DefaultDiagnostics instance created with this
 * object.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application

internal class DelegatingDiagnostics : InfoProvider {
    /**
     * Fixed at construction; there is no setter to swap it.
     */
    private val delegate: InfoProvider = DefaultDiagnostics()

    override fun getInfo(infoLevel: InfoLevel): Map<String, Any> = delegate.getInfo(infoLevel)

    override fun initialize(application: Application) = delegate.initialize(application)

    override fun close() = delegate.close()
}

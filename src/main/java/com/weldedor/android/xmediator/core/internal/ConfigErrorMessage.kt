/*
 * When invoked, returns an error text naming the circuit_breaker module for a failed config fetch.
 */
package com.weldedor.android.xmediator.core.internal

class ConfigErrorMessage : () -> String {

    private val moduleName: String = "circuit_breaker"
    override fun invoke(): String {
        return "An error occurred while retreiving config $moduleName"
    }
}

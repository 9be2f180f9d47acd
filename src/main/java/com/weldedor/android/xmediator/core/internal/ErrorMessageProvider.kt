/*
 * Function object returning the given message prefixed with "Error: ".
 */
package com.weldedor.android.xmediator.core.internal

internal class ErrorMessageProvider(
    private val message: String,
) : () -> String {
    override fun invoke(): String = "Error: $message"
}

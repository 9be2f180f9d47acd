/*
 * Function object that returns the same fixed impression-callback log message on every call.
 */
package com.weldedor.android.xmediator.core.internal

private object TriggerImpressionCallbackLog : () -> String {
    override fun invoke(): String {
        return "Triggering impression callback()"
    }

}

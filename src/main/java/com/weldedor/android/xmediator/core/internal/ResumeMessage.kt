/*
 * Supplies the fixed text resume() as a message lambda.
 */
package com.weldedor.android.xmediator.core.internal

internal val resumeMessage: () -> String = { "resume()" }

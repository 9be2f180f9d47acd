package com.drabenex.xmediator.core.utils.logging

/**
 * What every remote log line is tagged with.
 */
data class Metadata(val sessionId: String?, val appKey: String)

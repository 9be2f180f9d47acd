package com.drabenex.xmediator.core.domain.fullscreen

/**
 * Reads custom targeting: each entry is a key with its value, and mapEntry gives the value that
 * the targeting carries for it (absent values stay null).
 */
class TargetingParser {
    data class Entry(val key: String, val value: Any?)

    fun mapEntry(entry: Entry): Any? = entry.value
}

package com.drabenex.xmediator.core.utils.logging

/**
 * Log levels; a lower verbosity is more verbose, so a config keeps the levels at or above its own.
 */
enum class Level(val verbosity: Int) {
    DEBUG(0),
    INFO(1),
    WARN(2),
    ERROR(3)
}

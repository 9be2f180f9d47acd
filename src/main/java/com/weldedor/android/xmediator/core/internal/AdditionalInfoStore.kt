package com.weldedor.android.xmediator.core.internal

import android.app.Application

internal class AdditionalInfoStore @JvmOverloads constructor(
    private val infoLevel: Priority = Priority.LOW,
) : InfoProvider {
    /**
     * Replaces the low-level map with an empty one; medium and high entries remain.
     */
    override fun initialize(application: Application) {
        setup()
    }

    fun addProperty(
        property: Pair<String, Any>,
        infoLevel: Priority,
    ) {
        when (infoLevel) {
            Priority.HIGH -> highLevelInfo[property.first] = property.second
            Priority.MEDIUM -> mediumLevelInfo[property.first] = property.second
            // Properties added as UNSET are stored with the low level.
            Priority.LOW, Priority.UNSET -> lowLevelInfo[property.first] = property.second
        }
    }

    override fun getInfo(infoLevel: Priority): Map<String, Any> {
        // UNSET falls back to the constructor level, LOW by default.
        val level = if (infoLevel == Priority.UNSET) this.infoLevel else infoLevel
        // Levels don't stack: HIGH returns low plus high, never medium; on a shared key, the later
        // map wins.
        return lowLevelInfo
            .plus(if (level == Priority.MEDIUM) mediumLevelInfo else emptyMap())
            .plus(if (level == Priority.HIGH) highLevelInfo else emptyMap())
    }

    /**
     * Only low-level entries are removed.
     */
    override fun close() {
        lowLevelInfo.clear()
    }

    private var lowLevelInfo: LinkedHashMap<String, Any> = LinkedHashMap()
    private var mediumLevelInfo: LinkedHashMap<String, Any> = LinkedHashMap()
    private var highLevelInfo: LinkedHashMap<String, Any> = LinkedHashMap()

    private fun setup() {
        lowLevelInfo = LinkedHashMap()
    }
}

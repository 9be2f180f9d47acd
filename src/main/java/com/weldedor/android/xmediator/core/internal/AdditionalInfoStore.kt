/*
 * Holds key-value properties in three tiers and returns a merged map for a requested detail level.
 * addProperty places each entry in a tier by level. getInfo always includes the low tier and adds
 * the medium or the high tier according to the resolved level. initialize resets the low tier.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application

internal class AdditionalInfoStore @JvmOverloads constructor(
    private val infoLevel: InfoLevel = InfoLevel.LOW,
) : InfoProvider {
    override fun initialize(application: Application) {
        setup()
    }

    fun addProperty(
        property: Pair<String, Any>,
        infoLevel: InfoLevel,
    ) {
        when (infoLevel) {
            InfoLevel.HIGH -> highLevelInfo[property.first] = property.second
            InfoLevel.MEDIUM -> mediumLevelInfo[property.first] = property.second
            // UNSET entries go into the low tier, so they appear in every getInfo result.
            InfoLevel.LOW, InfoLevel.UNSET -> lowLevelInfo[property.first] = property.second
        }
    }

    override fun getInfo(infoLevel: InfoLevel): Map<String, Any> {
        // UNSET falls back to the constructor's level. With the default LOW, only low-tier entries
        // are returned.
        val level = if (infoLevel == InfoLevel.UNSET) this.infoLevel else infoLevel
        // plus builds a new map each time. On a duplicate key the later tier's value wins, so a
        // high entry overrides a low one when level is HIGH.
        return lowLevelInfo
            .plus(if (level == InfoLevel.MEDIUM) mediumLevelInfo else emptyMap())
            .plus(if (level == InfoLevel.HIGH) highLevelInfo else emptyMap())
    }

    override fun close() {
        lowLevelInfo.clear()
    }

    private var lowLevelInfo: LinkedHashMap<String, Any> = LinkedHashMap()
    private var mediumLevelInfo: LinkedHashMap<String, Any> = LinkedHashMap()
    private var highLevelInfo: LinkedHashMap<String, Any> = LinkedHashMap()

    private fun setup() {
        // Swaps in a fresh empty map, which drops any low-tier properties added before initialize
        // was called.
        lowLevelInfo = LinkedHashMap()
    }
}

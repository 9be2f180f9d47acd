/*
 * Builds a logging configuration from a private shared-preferences file that nothing here writes
 * to. isEnabled tells whether both the level and category keys exist. getLogConfig reads them
 * again on every call and falls back to ERROR and the single category ANY when they are missing or
 * empty.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import java.util.Locale
import java.util.UUID

private const val PREFS_VALUES = "com.drabenex.xmediator.unity.logging"
private const val PREFS_KEY_LOG_LEVELS = "levels"
private const val PREFS_KEY_LOG_CATEGORIES = "categories"

class SharedPrefsLogConfigProvider(
    private val context: Context,
    private val sessionId: String?,
    private val appKey: String
) : LogSettings {
    private val preferences = context.applicationContext.getSharedPreferences(
        PREFS_VALUES,
        Context.MODE_PRIVATE
    )

    override fun getLogConfig(): LogConfig {
        // Unrecognised names count as ERROR. Of the stored levels, the one with the smallest
        // verbosity value is chosen, and an empty set gives ERROR.
        val level = preferences.getStringSet(PREFS_KEY_LOG_LEVELS, emptySet())?.map { value ->
            when (value) {
                "error" -> Level.ERROR
                "info" -> Level.INFO
                "warn" -> Level.WARN
                "debug" -> Level.DEBUG
                else -> Level.ERROR
            }
        }?.minByOrNull { it.verbosity } ?: Level.ERROR
        // Names are normalised before being wrapped, so "ad_load" becomes "AD-LOAD".
        val categories = preferences.getStringSet(PREFS_KEY_LOG_CATEGORIES, emptySet())
            ?.map { category -> category.replace("_", "-").uppercase(Locale.ENGLISH) }
            ?.map(::Category)
            ?.toSet()
            ?.takeIf { it.isNotEmpty() }
            ?: setOf(Category("ANY"))
        // With no session id, each call generates a new random one, so two configs from the same
        // instance can differ.
        val internalSessionId = sessionId ?: UUID.randomUUID().toString()
        val country = context.applicationContext.resources.configuration.locales[0]?.country.orEmpty()
        return LogConfig(level, categories, internalSessionId, appKey, country)
    }

    override fun isEnabled(): Boolean {
        // Both keys must be present; one alone reports disabled.
        return PREFS_KEY_LOG_LEVELS in preferences && PREFS_KEY_LOG_CATEGORIES in preferences
    }
}

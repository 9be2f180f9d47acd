/*
 * Passes log sends, metadata and log config straight through to a RemoteAppender. It keeps the
 * last metadata and config it was given so that syncConfiguration can push them again. When the
 * repository reports logging as enabled, syncConfiguration first replaces the kept config with the
 * repository's config. Equality and hash depend only on the constant tag, so any two instances are
 * equal, and a set of appenders holds at most one of them.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.appenders.LogConfigAware
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender

internal class RemoteLoggingAppenderWrapper(
    repository: SharedPrefsLogConfigProvider,
    private val remoteAppender: RemoteAppender
) : LoggingAppender, LogConfigAware {
    private val repository: LogSettings = repository
    private var metadata: Metadata? = null
    private var logConfig: LogConfig? = null
    private val tag = "RemoteAppenderWrapper"
    internal constructor(repository: SharedPrefsLogConfigProvider) : this(
        repository = repository,
        remoteAppender = RemoteAppender()
    )

    /**
     * If the repository is disabled, the config last set through setLogConfig is still sent again.
     * Nothing is sent for metadata or config that was never set.
     */
    fun syncConfiguration() {
        metadata?.let {
            metadata = it
            remoteAppender.setMetadata(it)
        }

        if (repository.isEnabled) {
            logConfig = repository.logConfig
        }

        logConfig?.let {
            logConfig = it
            remoteAppender.setLogConfig(it)
        }
    }

    /**
     * Compares only tag, which is the same string for every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteLoggingAppenderWrapper

        return tag == other.tag
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun sendLog(category: Category, level: Level, message: () -> String) {
        remoteAppender.sendLog(category, level, message)
    }

    override fun setLogConfig(logConfig: LogConfig) {
        this.logConfig = logConfig
        remoteAppender.setLogConfig(logConfig)
    }

    override fun setMetadata(metadata: Metadata) {
        this.metadata = metadata
        remoteAppender.setMetadata(metadata)
    }
}

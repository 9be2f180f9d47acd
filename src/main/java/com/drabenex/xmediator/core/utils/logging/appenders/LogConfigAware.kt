package com.drabenex.xmediator.core.utils.logging.appenders

import com.drabenex.xmediator.core.domain.papertrail.LogConfig

/**
 * An appender that writes only what its log config allows.
 */
interface LogConfigAware {
    fun setLogConfig(logConfig: LogConfig)
}

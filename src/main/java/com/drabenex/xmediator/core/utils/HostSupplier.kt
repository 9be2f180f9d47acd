package com.drabenex.xmediator.core.utils

/**
 * Both hosts are mutable and exposed to Java as static accessors, so any caller can redirect them
 * at runtime. They start from the system properties xmediator.host and xmediator.logger.host,
 * with the given hosts as defaults.
 */
internal object HostSupplier {

    @JvmStatic
    var host = System.getProperty("xmediator.host", "https://api.adserver.example/")

    @JvmStatic
    var loggerHost = System.getProperty("xmediator.logger.host", "https://logs.collector.solarwinds.com")
}

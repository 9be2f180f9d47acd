package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.appenders.LogConfigAware
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

/**
 * Sends log lines to the remote log collector (HostSupplier.loggerHost) once a log config is set:
 * the lines at or above its level, in a category it allows. Lines are buffered and posted together.
 */
internal class RemoteAppender(
    private val scope: CoroutineScope = CoroutineScopes.CoroutineScopeRunner.createScope(Dispatchers.IO),
    private val api: LogsApi = Retrofit.Builder()
        .baseUrl(HostSupplier.loggerHost.let { if (it.endsWith("/")) it else "$it/" })
        .client(OkHttpClient())
        .build()
        .create(LogsApi::class.java),
) : LoggingAppender, LogConfigAware {
    @Volatile
    private var logConfig: LogConfig? = null
    @Volatile
    private var metadata: Metadata? = null
    private val buffer = LogBuffer(scope)

    override fun setLogConfig(logConfig: LogConfig) {
        this.logConfig = logConfig
    }

    override fun setMetadata(metadata: Metadata) {
        this.metadata = metadata
    }

    override fun sendLog(category: Category, level: Level, message: () -> String) {
        val config = logConfig ?: return
        if (level.verbosity < config.level.verbosity) return
        if (!config.allowsAnyCategory && !config.allows(category)) return
        val line = "${level.name} [${category.value}] (${metadata?.sessionId ?: config.userId}) ${message()}"
        scope.launch {
            buffer.send(line)
            val lines = buffer.awaitLogs()
            if (lines.isEmpty()) return@launch
            // A collector that can't be reached loses these lines; logging never fails the SDK.
            runCatching {
                api.postLogs("Bearer ${metadata?.appKey ?: config.appKey}", lines.joinToString("\n").toRequestBody("text/plain".toMediaType()))
            }
        }
    }
}

/*
 * Checks that remote logging sends nothing until init settings arrive, and then sends only the
 * lines those settings select. A RemoteLoggingAppenderWrapper around a RemoteAppender is installed
 * as the only appender, posting to an in-memory LogsApi. The wrapper reads its settings from a
 * provider built on the application context, and LoggerRepository saves an init request's logging
 * block through that same context. The test logs one line before and three lines after saving
 * those settings, then waits for the posts. It checks that exactly one line was sent.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.RequestBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

/**
 * Remote logs: nothing is sent until an init config gives log settings; then only the lines at or
 * above its level, in its categories, reach the collector.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteLoggingTest {
    /**
     * The logger's appenders are global, so the set in place when the test is constructed is
     * restored after it.
     */
    private val saved: Set<LoggingAppender> = XMediatorLogger.appenders
    /**
     * postLogs runs on a Default-dispatcher thread while the test thread reads the text, so a
     * synchronized StringBuffer is used.
     */
    private val posted = StringBuffer()

    private val collector = object : LogsApi {
        override suspend fun postLogs(auth: String, body: RequestBody): Response<Unit> {
            // Each request body is written into an okio Buffer and read back as UTF-8, one post
            // per line.
            posted.append(Buffer().also { body.writeTo(it) }.readUtf8()).append('\n')
            return Response.success(Unit)
        }
    }

    @After
    fun restore() {
        XMediatorLogger.appenders = saved
    }

    @Test
    fun theInitConfigsLevelsAndCategoriesChooseWhatIsSent() {
        val context = RuntimeEnvironment.getApplication()
        XMediatorLogger.appenders = setOf(
            RemoteLoggingAppenderWrapper(
                SharedPrefsLogConfigProvider(context, "session-1", "app-key"),
                RemoteAppender(CoroutineScope(Dispatchers.Default), collector),
            )
        )
        XMediatorLogger.error(Category.waterfall) { "before the config" }

        val gson = Gson()
        // The init request asks for the "warn" level and the "waterfall" category only.
        LoggerRepository(context).saveRequestLogs(
            gson.fromJson("{}", ApiRequest::class.java),
            gson.fromJson("""{"logging":{"levels":["warn"],"categories":["waterfall"]}}""", InitRequest::class.java),
        )
        // Of these three lines, the first is below the warn level, the second is in an unlisted
        // category, and only the third passes both filters.
        XMediatorLogger.debug(Category.waterfall) { "too verbose" }
        XMediatorLogger.error(Category.banner) { "other category" }
        XMediatorLogger.warning(Category.waterfall) { "no fill" }

        // Sending is asynchronous, so the text is polled for up to 5 s of wall time.
        val until = System.currentTimeMillis() + 5_000
        while (!posted.contains("no fill") && System.currentTimeMillis() < until) Thread.sleep(20)
        val lines = posted.toString().lines().filter { it.isNotBlank() }
        // Only one non-blank line was sent, so the error logged before the settings existed was
        // never sent, even though it is in the waterfall category.
        assertEquals(1, lines.size)
        // The line is passed as the message so a failure prints what was sent. The expected form
        // is the level and category in capitals, then the session id given to the provider.
        assertTrue(lines[0], lines[0].startsWith("WARN [WATERFALL] (session-1) no fill"))
    }
}

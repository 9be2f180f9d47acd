/*
 * Provides two BidAdm sources. The fixed one calls back at once on the caller's thread, while the
 * URL one answers on a new thread, so callers cannot assume which thread runs the callback. Each
 * path of the URL source ends in exactly one callback.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.infrastructure

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.prebid_mobile.domain.BidAdm
import com.drabenex.xmediator.mediation.prebid_mobile.utils.prebidMobile
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * The adm that the bid carries itself.
 */
internal class BidAdmFixed(private val adm: String, private val logTag: String) : BidAdm {
    override fun getAdm(callback: (Either<AdapterLoadError, String>) -> Unit) {
        XMediatorLogger.debug(Category.prebidMobile) { "$logTag adm from the bid" }
        callback(success(adm))
    }
}

/**
 * The adm fetched from the URL the bid gives, off the calling thread. A failed request or an
 * empty body fails with RequestFailed.
 */
internal class BidAdmUrl(private val url: String, private val logTag: String) : BidAdm {
    override fun getAdm(callback: (Either<AdapterLoadError, String>) -> Unit) {
        thread(name = "pbm-adm") {
            val result = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Any status other than 200, including other 2xx codes such as 204, fails with
                    // the status as the code and the URL as the reason.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        error(AdapterLoadError.RequestFailed(connection.responseCode, "ADM_URL_FAILED", url))
                    } else {
                        val adm = connection.inputStream.bufferedReader().use { it.readText() }
                        // A body of only whitespace counts as empty.
                        if (adm.isBlank()) error(AdapterLoadError.RequestFailed(errorName = "EMPTY_ADM", reason = url)) else success(adm)
                    }
                } finally {
                    // Disconnects whether the read succeeded or threw.
                    connection.disconnect()
                }
            } catch (exception: Exception) {
                // Reached for a malformed URL and for connection or read errors, including one
                // thrown by responseCode. The exception message becomes the reason.
                XMediatorLogger.warning(Category.prebidMobile) { "$logTag adm url failed: ${exception.message}" }
                error(AdapterLoadError.RequestFailed(errorName = "ADM_URL_FAILED", reason = exception.message))
            }
            callback(result)
        }
    }
}

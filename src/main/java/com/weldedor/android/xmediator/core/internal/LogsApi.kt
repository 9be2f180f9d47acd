/*
 * Retrofit suspend call that posts a raw body to v1/logs with an Authorization header and returns
 * the unparsed response.
 */
package com.weldedor.android.xmediator.core.internal

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface LogsApi {
    @POST("v1/logs")
    suspend fun postLogs(
        @Header("Authorization") auth: String,
        @Body body: RequestBody,
    ): Response<Unit>
}

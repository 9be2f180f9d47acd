package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The SDK server's waterfall endpoint: the instances to try, in order, for one ad request.
 */
internal interface WaterfallApi {
    @POST("xmediator/waterfall")
    suspend fun getWaterfall(
        @Body request: WaterfallRequestDTO,
        @Header("x3m-placement-id") placementId: String? = null,
    ): Response<SettingValue>

    companion object {
        /**
         * Sends the placement id as well, so PacingInterceptor can hold back the placement's
         * requests while the server paces it.
         */
        suspend fun fetchWithPacing(api: WaterfallApi, request: WaterfallRequestDTO): Response<SettingValue> =
            api.getWaterfall(request, request.placementId())
    }
}

internal interface WaterfallRepository {
    suspend fun fetchWaterfall(request: WaterfallRequest): Either<HttpError, Waterfall>
}

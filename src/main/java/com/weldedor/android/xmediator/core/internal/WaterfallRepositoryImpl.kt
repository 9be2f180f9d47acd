/*
 * Fetches a waterfall through the API, picking a paced or a plain call by a toggle, then maps the
 * Retrofit response into a Waterfall inside handleRequest, whose result is an Either of HttpError
 * or Waterfall. Mapping throws on a failed or empty response, converts each adapter DTO, and fills
 * in defaults for missing confidence and refresh values.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest
import retrofit2.Response

internal class WaterfallRepositoryImpl(
    private val api: WaterfallApi
) : WaterfallRepository {
    override suspend fun fetchWaterfall(
        request: WaterfallRequest
    ): Either<HttpError, Waterfall> = handleRequest {
        val requestDto = WaterfallRequestDTO.Factory.fromRequest(request)
        // The toggle is read on every fetch, so changing it affects the next request.
        val response = if (XMediatorToggles.isWaterfallPacingEnabled) {
            WaterfallApi.fetchWithPacing(api, requestDto)
        } else {
            api.getWaterfall(requestDto)
        }
        response.mapResponse()
    }

    private fun Response<SettingValue>.mapResponse(): Waterfall {
        // A non-2xx status or a null body throws with "code - message", and the exception
        // propagates out of the handleRequest block.
        return if (!this.isSuccessful || this.body() == null) {
            error("${this.code()} - ${this.message()}")
        } else {
            requireNotNull(this.body()).let { setting ->
                val adapterList = setting.adapters.map { dto ->
                    dto.toDomain()
                }
                // When the response omits fast impression instances, this stays null rather than
                // becoming an empty list.
                val fastImpressionAdapters = setting.fastImpressionInstances?.map {
                    it.toDomain()
                }
                // A missing confidence section yields a threshold of -1 and a timeout of
                // Long.MAX_VALUE.
                Waterfall(
                    setting.waterfallId,
                    setting.lifecycleId,
                    adapterList,
                    fastImpressionAdapters,
                    setting.confidence?.threshold?.toInt() ?: -1,
                    setting.confidence?.timeout ?: Long.MAX_VALUE,
                    if (XMediatorToggles.isAllowBannerDisableAutorefresh) {
                        // With the toggle on, a missing or zero interval disables refresh. An
                        // interval of 45000 with a null delay gives RefreshInterval(45000, 1).
                        setting.refreshInterval?.takeIf { it != 0L }?.let {
                            RefreshPolicy.RefreshInterval(
                                it,
                                setting.refreshDelay?.takeIf { delay -> delay != 0L } ?: 1L
                            )
                        } ?: RefreshPolicy.RefreshDisabled.INSTANCE
                    } else {
                        // With the toggle off, refresh cannot be disabled: a null or zero interval
                        // becomes 30000, and a null or zero delay becomes 1.
                        RefreshPolicy.RefreshInterval(
                            setting.refreshInterval?.takeIf { it != 0L } ?: 30_000L,
                            setting.refreshDelay?.takeIf { delay -> delay != 0L } ?: 1L
                        )
                    },
                    setting.notifyParams
                )
            }
        }
    }
}

package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class BufferConfigurationDto(
    @SerializedName("placements")
    var placements: List<PlacementDto>,
    @SerializedName("concurrency")
    var concurrency: ConcurrencyDto,
    @SerializedName("retry")
    var retry: RetryDto
) {
    override fun toString(): String {
        return "BufferConfigurationDTO(placementsConfigurationsDTO=$placements, concurrencyDto=$concurrency, retryDTO=$retry)"
    }

    /**
     * Maps each placement, the concurrency and the retry settings to domain form, keeping
     * placement order.
     */
    fun toDomain(): AdBuffer = AdBuffer(
        placements = placements.map { placementDto -> placementDto.toDomain() },
        concurrency = concurrency.toConcurrency(),
        retry = retry.toDomain()
    )
}

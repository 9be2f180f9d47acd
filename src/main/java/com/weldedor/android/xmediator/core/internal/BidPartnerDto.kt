/*
 * Gson-mapped bid partner record read from the id, name and params JSON keys and converted into
 * the domain BidPartner.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidPartner
import com.google.gson.annotations.SerializedName

internal data class BidPartnerDto(
    @SerializedName("id") private val id: String,
    @SerializedName("name") private val name: String,
    @SerializedName("params") private val params: Map<String, Any>
) {
    fun toBidPartner(): BidPartner {
        return BidPartner(id, name, params)
    }
}

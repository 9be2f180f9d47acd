/*
 * Gson model pairing a tier number with the minimal score it needs.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class NewTier {

    @SerializedName("tier")
    var tier: Int = 0

    @SerializedName("minimalScore")
    var minimalScore: Int = 0
}

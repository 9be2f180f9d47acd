/*
 * Gson-mapped unlock values for tournaments, events and offerwall; absent fields keep 0.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class UnlockLevel {
    @SerializedName("tournaments")
    var tournaments: Int = 0
    @SerializedName("events")
    var events: Int = 0
    @SerializedName("offerwall")
    var offerwall: Int = 0

}

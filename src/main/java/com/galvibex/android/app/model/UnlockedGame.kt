/*
 * Gson-mapped game id, name and image; absent fields keep their defaults.
 */
package com.galvibex.android.app.model

import com.google.gson.annotations.SerializedName

class UnlockedGame {
    @SerializedName("id")
    var id = 0
    @SerializedName("name")
    var name = ""
    @SerializedName("image")
    var image = ""
}

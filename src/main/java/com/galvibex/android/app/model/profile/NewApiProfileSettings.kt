package com.galvibex.android.app.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The push settings of a profile, under the keys that user.updateProfile sends in "pushSettings".
 */
open class NewApiProfileSettings {

    @SerializedName("pushAllowed")
    var isPushAllowed: Boolean = false

    @SerializedName("pushNewFollowers")
    var isPushNewFollowers: Boolean = false

    @SerializedName("pushBeat")
    var isPushBeat: Boolean = false
}

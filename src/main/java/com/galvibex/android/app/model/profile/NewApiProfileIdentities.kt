package com.galvibex.android.app.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The sign-in accounts linked to a profile; each is null when not linked.
 */
open class NewApiProfileIdentities {

    @SerializedName("facebook")
    var facebook: Facebook? = null

    @SerializedName("google")
    var google: Google? = null

    @SerializedName("apple")
    var apple: Apple? = null

    class Facebook {
        @SerializedName("fbUid")
        var fbUid: String? = null
    }

    class Google {
        @SerializedName("googleId")
        var googleId: String? = null
    }

    class Apple {
        @SerializedName("appleId")
        var appleId: String? = null
    }
}

/*
 * Holds two follow counts and two follow flags that Gson reads from the social keys; missing keys
 * leave 0 or false.
 */
package com.galvibex.android.app.model.profile

import com.google.gson.annotations.SerializedName

open class NewApiProfileSocial {

    @SerializedName("followedCount")
    var followedCount: Int = 0

    @SerializedName("followingCount")
    var followingCount: Int = 0

    @SerializedName("iFollow")
    var iFollow: Boolean = false

    @SerializedName("iAmFollowed")
    var iAmFollowed: Boolean = false

}

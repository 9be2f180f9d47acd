/*
 * Wraps one picture string, which Gson maps from the "picture" key, as a Java-serializable value.
 */
package com.galvibex.android.app.model.profile

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Cover(
    @SerializedName("picture")
    var picture: String
) : Serializable

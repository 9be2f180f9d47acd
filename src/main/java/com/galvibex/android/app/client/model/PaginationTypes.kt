/*
 * A Gson model that wraps one Pagination object read from the JSON key "pagination".
 */
package com.galvibex.android.app.client.model

import com.galvibex.android.app.model.Pagination
import com.google.gson.annotations.SerializedName

class PaginationTypes(
        @SerializedName("pagination")
        val pagination: Pagination
)

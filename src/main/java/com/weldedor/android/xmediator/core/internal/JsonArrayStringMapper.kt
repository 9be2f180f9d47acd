/*
 * Maps an index to the JSONArray string at that index through optString.
 */
package com.weldedor.android.xmediator.core.internal

import org.json.JSONArray

class JsonArrayStringMapper(private val array: JSONArray) : (Int) -> String? {
    override fun invoke(index: Int): String? {
        return array.optString(index)
    }
}

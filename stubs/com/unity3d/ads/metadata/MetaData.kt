// Stand-in: Unity Ads' MetaData (com.unity3d.ads, not served): privacy values the adapter sets;
// commit() makes the values set so far the SDK's current ones.
package com.unity3d.ads.metadata

import android.content.Context

class MetaData(context: Context) {
    private val pending = HashMap<String, Any>()

    fun set(key: String, value: Any) {
        pending[key] = value
    }

    fun commit() {
        committed.putAll(pending)
    }

    companion object {
        val committed = HashMap<String, Any>()
    }
}

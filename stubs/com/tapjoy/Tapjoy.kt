// Stand-in: the Tapjoy offerwall SDK (com.tapjoy, not served), the members AppController and
// OfferwallHelper call. An offerwall service is not rebuilt here: connecting succeeds locally, and
// every placement has content, which is reported shown and dismissed with nothing rendered; no
// offer is completed, so nothing is rewarded.
package com.tapjoy

import android.app.Activity
import android.content.Context
import java.util.Hashtable

object Tapjoy {
    @Volatile
    private var connected = false

    @Volatile
    var userId: String? = null
        private set

    @JvmStatic
    fun connect(context: Context, sdkKey: String, connectFlags: Hashtable<String, Any>, listener: TJConnectListener) {
        connected = true
        listener.onConnectSuccess()
    }

    @JvmStatic
    fun isConnected() = connected

    /** The placements whose content was shown, in order (nothing is rendered). */
    val shownContent = mutableListOf<String>()

    @JvmStatic
    fun setUserID(userId: String) {
        this.userId = userId
    }

    @JvmStatic
    fun setActivity(activity: Activity) {
    }

    @JvmStatic
    fun getPlacement(placementName: String, listener: TJPlacementListener) = TJPlacement(placementName, listener)
}

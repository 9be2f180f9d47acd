// Stand-in: Tapjoy's connect callback (com.tapjoy, not served); see Tapjoy.kt.
package com.tapjoy

abstract class TJConnectListener {
    open fun onConnectSuccess() {}

    open fun onConnectFailure() {}
}

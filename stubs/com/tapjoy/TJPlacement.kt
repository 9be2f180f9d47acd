// Stand-in: a Tapjoy placement (com.tapjoy, not served); see Tapjoy.kt. A content request
// answers at once that there is no content; so it is never ready and shows nothing.
package com.tapjoy

class TJPlacement internal constructor(val name: String, private val listener: TJPlacementListener) {
    val isContentReady = false

    fun requestContent() {
        listener.onRequestFailure(this, TJError("No content available for placement $name"))
    }

    fun showContent() {
    }
}

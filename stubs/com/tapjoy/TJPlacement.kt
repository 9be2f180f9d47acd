// Stand-in: a Tapjoy placement (com.tapjoy, not served); see Tapjoy.kt. A content request answers
// at once that the content is ready; showing it reports it shown, then dismissed (nothing is
// rendered), after which it must be requested again.
package com.tapjoy

class TJPlacement internal constructor(val name: String, private val listener: TJPlacementListener) {
    var isContentReady = false
        private set

    fun requestContent() {
        listener.onRequestSuccess(this)
        isContentReady = true
        listener.onContentReady(this)
    }

    fun showContent() {
        if (!isContentReady) return
        isContentReady = false
        Tapjoy.shownContent.add(name)
        listener.onContentShow(this)
        listener.onContentDismiss(this)
    }
}

package app.ads

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The animator of the app's lists: rows fade and move in and out, while a row whose content
 * changes is redrawn in place instead of cross-fading.
 */
open class ItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}

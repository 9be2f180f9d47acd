package app.ui.friend

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder for friend row
 */
open class FriendRowViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    /**
     * Exposes the row view, which only this class can reassign.
     */
    var root: View = root
        private set

    /** The row view, as the adapters and sections read it. */
    val view: View get() = root
}

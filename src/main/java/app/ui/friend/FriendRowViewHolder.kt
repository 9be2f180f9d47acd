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
}

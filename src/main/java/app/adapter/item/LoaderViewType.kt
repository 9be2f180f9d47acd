/*
 * A RecyclerView loader row whose spinner can be collapsed to zero height or expanded to 80dp. The
 * collapsed flag keeps the requested state across binds. bindViewHolder records the bound views,
 * tints the spinner and then applies that state again. collapse and expand called before any bind
 * only set the flag.
 */
package app.adapter.item

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.R
import app.util.AppUtils

class LoaderViewType : AdapterItem() {
    /**
     * Stays null until the first bind, so until then collapse and expand change nothing on screen.
     */
    private var progressBar: View? = null
    private var rowView: View? = null
    private var collapsed: Boolean = false

    override fun bindViewHolder(context: Context?, source: RecyclerView.ViewHolder?, position: Int) {
        val holder = source as FriendRowViewHolder
        progressBar = holder.view.findViewById<ProgressBar>(R.id.loader)
        rowView = holder.view
        // mutate() gives this spinner its own drawable state, so the tint does not carry over to
        // other views that share the drawable.
        val progressBarDrawable = holder.view.findViewById<ProgressBar>(R.id.loader).indeterminateDrawable.mutate()
        // context must be non-null here, or !! throws.
        progressBarDrawable.setColorFilter(ContextCompat.getColor(context!!, R.color.primary), PorterDuff.Mode.SRC_IN)

        // Applies the last state requested, because collapse or expand may have run while no view
        // was bound.
        if (collapsed)
            collapse()
        else
            expand()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.section_loader, parent, false)
        return FriendRowViewHolder(view)
    }

    fun collapse() {
        collapsed = true
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE

            val params = rowView!!.layoutParams as RecyclerView.LayoutParams
            // Zero height removes the row's space from the list, not only the spinner.
            params.height = 0
            rowView!!.layoutParams = params
        }
    }

    fun expand() {
        collapsed = false
        if (progressBar != null) {
            progressBar!!.visibility = View.VISIBLE

            val params = rowView!!.layoutParams as RecyclerView.LayoutParams
            params.height = AppUtils.dpToPx(80)
            rowView!!.layoutParams = params
        }
    }

    override fun getViewType(): Int = 102
}

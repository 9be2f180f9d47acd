/*
 * Shows unlocked games as image rows and, when the clickable flag is set, opens MultiplierActivity
 * on a tap on any row. The item list is handed to the base class through updateItems at
 * construction, and binding reads rows from displayItems.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.UnlockedGame
import com.galvibex.android.app.ui.activity.MultiplierActivity
import app.ui.friend.FriendRowViewHolder
import app.util.AppUtils
import app.util.AvatarImages
import java.util.ArrayList

class ExtraGameAdapter(
    context: Context,
    private val items: ArrayList<UnlockedGame>, private var clickable: Boolean
) : RecyclerAdapter<UnlockedGame>(context) {

    /**
     * Keeps the constructor's Context itself, used only to start MultiplierActivity on click,
     * while inflation goes through context.get().
     */
    private val hostContext: Context = context

    init {
        updateItems(items)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder
        val item = displayItems[position]
        // A row with no image skips loading and clears what the view last showed.
        if (!TextUtils.isEmpty(item.image)) {
            // The third argument is 12dp converted to pixels by dpToPx.
            AvatarImages.loadTransformedImage(
                holder.view.findViewById<ImageView>(R.id.image),
                item.image, AppUtils.dpToPx(12)
            )
        } else {
            holder.view.findViewById<ImageView>(R.id.image).setImageDrawable(null)
        }
        // The flag is checked on each bind, and when it is false no click listener is set, so the
        // row does not respond to taps.
        if (clickable) {
            holder.view.setOnClickListener { view ->
                onItemClick(view)
            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context.get()).inflate(
            R.layout.adapter_row_extra_game,
            viewGroup, false
        )

        return FriendRowViewHolder(itemView)
    }

    /**
     * Neither the tapped view nor the row's item is passed on, so every row opens the same screen.
     */
    private fun onItemClick(view: View) {
        MultiplierActivity.start(hostContext)
    }
}

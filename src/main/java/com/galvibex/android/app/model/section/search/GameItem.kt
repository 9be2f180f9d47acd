/*
 * Renders one game row in a sectioned search list, built from a game and the kind of search it
 * came from. getView reuses a recycled row when one is given and keeps a BaseViewHolder in the
 * row's tag. It then sets the name and switches on the game's tag. "new" and "updated" each show
 * their own badge plus the tags area and hide the play count. Any other tag, including null, goes
 * to setLikeNormalGame.
 */
package com.galvibex.android.app.model.section.search

import app.adapter.SectionListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.section.SectionItem
import com.galvibex.android.app.view.BezelImageView
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.adapter.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

class GameItem(
    context: Context,
    val game: NewGame,
    val type: Type
) : SectionItem {

    enum class Type {
        SUGGESTED, RECENT, QUERY
    }

    /**
     * Held weakly so a list item does not keep the Context alive; get() returns null once it is
     * collected, and that null is passed straight to image loading.
     */
    private val mContextRef = WeakReference<Context>(context)

    /**
     * Maps the type to one fixed label per enum value; because the when is exhaustive, adding a
     * Type requires adding a branch here.
     */
    fun getSearchType(): String {
        return when (type) {
            Type.SUGGESTED -> {
                "search suggested"
            }
            Type.RECENT -> {
                "search recent"
            }
            Type.QUERY -> {
                "search query"
            }
        }
    }

    /**
     * Position is fixed at 0, and setPosition discards its argument, so this item keeps no list
     * position.
     */
    override fun getPosition(): Int = 0

    override fun setPosition(position: Int) {

    }

    override fun getKey(): String? = null

    /**
     * The view type is the enum ordinal, so reordering SectionType changes the number the adapter
     * uses to match recycled rows.
     */
    override fun getViewType(): Int = SectionListAdapter.SectionType.FOUNDED_GAME_ITEM.ordinal

    override fun getView(inflater: LayoutInflater, originalConvertView: View?, parent: ViewGroup): View {

        val convertView: View
        val holder: BaseViewHolder

        // No recycled row: inflate with attachToRoot false so the adapter adds the view itself,
        // and store the holder in the tag for later reuse.
        if (originalConvertView == null) {
            convertView = inflater.inflate(R.layout.section_game_item, parent, false)
            holder = BaseViewHolder(convertView)
            convertView.tag = holder
        } else {
            convertView = originalConvertView
            // A recycled row is expected to carry a BaseViewHolder in its tag; any other tag makes
            // this cast throw.
            holder = convertView.tag as BaseViewHolder
        }

        // The !! throws if the inflated layout has no TextView with id name.
        holder.getView().findViewById<TextView>(R.id.name)!!.text = game.name

        if (game.tag != null) {
            // Every branch sets each of the four badge and stat views to shown or hidden, because
            // a recycled row may still show the previous game's state.
            when (game.tag) {
                "new" -> {
                    AvatarImages.loadImageWithPlaceholder(
                        mContextRef.get(),
                        holder.getView().findViewById<BezelImageView>(R.id.gameImage),
                        game.image,
                        R.drawable.ic_game_placeholder
                    )
                    AppUtils.showViews(
                        holder.getView().findViewById(R.id.layout_new_game),
                        holder.getView().findViewById(R.id.gameTagsLayout)
                    )
                    AppUtils.hideViews(
                        holder.getView().findViewById<LinearLayout>(R.id.gameplaysLayout),
                        holder.getView().findViewById(R.id.layout_updated_game)
                    )
                }
                "updated" -> {
                    AvatarImages.loadImageWithPlaceholder(
                        mContextRef.get(),
                        holder.getView().findViewById<BezelImageView>(R.id.gameImage),
                        game.image,
                        R.drawable.ic_game_placeholder
                    )
                    AppUtils.showViews(
                        holder.getView().findViewById(R.id.layout_updated_game),
                        holder.getView().findViewById(R.id.gameTagsLayout)
                    )
                    AppUtils.hideViews(
                        holder.getView().findViewById(R.id.layout_new_game),
                        holder.getView().findViewById<LinearLayout>(R.id.gameplaysLayout)
                    )
                }
                else -> setLikeNormalGame(holder)
            }
        } else {
            setLikeNormalGame(holder)
        }
        return convertView
    }

    private fun setLikeNormalGame(holder: BaseViewHolder) {
        AvatarImages.loadImageWithPlaceholder(
            mContextRef.get(),
            holder.getView().findViewById<BezelImageView>(R.id.gameImage),
            game.image,
            R.drawable.ic_game_placeholder
        )
        AppUtils.showViews(holder.getView().findViewById<LinearLayout>(R.id.gameplaysLayout)!!)
        AppUtils.hideViews(
            holder.getView().findViewById(R.id.layout_new_game),
            holder.getView().findViewById(R.id.layout_updated_game),
            holder.getView().findViewById(R.id.gameTagsLayout)
        )
        // The play count appears only in the normal layout, abbreviated by
        // AppUtils.formatAbbreviated; new and updated games hide it.
        holder.getView().findViewById<TextView>(R.id.gamePlays)!!.text = AppUtils.formatAbbreviated(game.gamePlays)
    }
}

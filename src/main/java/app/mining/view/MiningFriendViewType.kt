/*
 * Renders one MiningFriend as a list row. The bind step fills in the avatar, the short name and
 * the "@"-prefixed nickname from the friend's user, and tints the status badge by the active flag.
 * The data method hands the same model back to the list.
 */
package app.mining.view

import com.galvibex.android.app.adapter.base.ListItem
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import com.galvibex.android.app.model.mining.MiningFriend
import com.galvibex.android.app.view.BezelImageView
import app.util.AvatarImages

data class MiningFriendViewType(private val model: MiningFriend) : ListItem<MiningFriend> {
    override fun getLayoutId(): Int = R.layout.layout_mining_friend_row

    override fun bind(root: View) {
        AvatarImages.loadImageUrl(root.context, root.findViewById<BezelImageView>(R.id.avatar), model.user.photo)
        root.findViewById<TextView>(R.id.name).text = model.user.firstNameWithLastNameOneChar
        root.findViewById<TextView>(R.id.nickname).text = "@${model.user.nickName}"

        root.findViewById<ImageView>(R.id.badge).run {
            val color = if (model.active) R.color.system_green else R.color.system_red
            // SRC_IN keeps the badge's shape and replaces its colours with the chosen one: green
            // when active, red otherwise.
            setColorFilter(ContextCompat.getColor(root.context, color), PorterDuff.Mode.SRC_IN)
        }
    }

    override fun data(): MiningFriend = model
}

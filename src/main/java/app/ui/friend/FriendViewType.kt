/*
 * Binds one invited user into the friend row layout: the avatar from the user's photo, the first
 * name with a shortened last name, and the nickname with an @ prefix. Equality and the hash code
 * depend only on the wrapped model.
 */
package app.ui.friend

import android.view.View
import android.widget.TextView
import com.galvibex.android.app.adapter.base.ListItem
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.response.GetInvitedUsersRpcResponse
import com.galvibex.android.app.view.BezelImageView

/**
 * List item for friend
 */
data class FriendViewType(private val model: GetInvitedUsersRpcResponse.InvitedUser) :
    ListItem<Boolean> {

    override val layoutResId: Int
        get() = R.layout.layout_friend_row

    override fun bind(root: View) {
        val avatar = root.findViewById<BezelImageView>(R.id.avatar)

        val name = root.findViewById<TextView>(R.id.name)
        val nickname = root.findViewById<TextView>(R.id.nickname)

        AvatarImages.loadImageUrl(root.context, avatar, model.user.photo)
        name.text = model.user.firstNameWithLastNameOneChar
        nickname.text = "@" + model.user.nickName
    }

    /**
     * The Boolean payload is always true, so it does not tell one item from another.
     */
    override fun data(): Boolean {
        return true
    }

    override fun equals(o: Any?): Boolean {
        if (o === this)
            return true
        if (o !is FriendViewType)
            return false

        // Two items for equal users compare equal, which matches hashCode using only the model.
        if (model != o.model)
            return false

        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }
}

/*
 * Binds an Avatar to a list row and reports clicks on it. getLayoutRes picks a pick-image layout
 * for placeholder avatars and an avatar layout otherwise. bind then fills that layout: a
 * placeholder only gets a click listener, while a real avatar gets its image and a check-mark
 * state. Every click goes to the optional AvatarCallback.
 */
package app.adapter.item

import com.galvibex.android.app.adapter.base.ListItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Avatar
import com.galvibex.android.app.view.BezelImageView
import app.util.AppUtils
import app.util.AvatarImages

class AvatarViewType(private val avatar: Avatar, private var callback: AvatarCallback?) : ListItem<Avatar> {
    override fun bind(root: View) {

        // Placeholder rows skip all image and check-mark work and fall through to the click
        // listener only.
        if (!avatar.isPlaceholder) {
            // Image sources are tried in a fixed order: remote photoUrl, then an in-memory bitmap,
            // then a drawable resource with the default placeholder as its fallback.
            when {
                avatar.photoUrl != null -> {
                    AvatarImages.loadImageUrl(root.context,
                            root.findViewById(R.id.avatar), avatar.photoUrl)
                }
                avatar.image != null -> {
                    root.findViewById<BezelImageView>(R.id.avatar).setImageBitmap(avatar.image)
                }
                else -> {
                    AvatarImages.loadResourceImage(root.context,
                            root.findViewById(R.id.avatar), avatar.imageRes, R.drawable.ic_avatar_placeholder)
                }
            }

            // pad is dpToPx(4) for a picked avatar and 0 otherwise, and it becomes all four
            // margins below.
            val pad = if (avatar.isPhotoPicked) {
                val p = AppUtils.dpToPx(4)
                root.findViewById<ImageView>(R.id.check).visibility = View.VISIBLE
                p
            } else {
                root.findViewById<ImageView>(R.id.check).visibility = View.GONE
                0
            }

            // The margins are written on every bind, so a recycled view that was picked before
            // goes back to 0 when its new avatar is not.
            val layoutParams: FrameLayout.LayoutParams =
                    root.findViewById<BezelImageView>(R.id.avatar).layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(pad, pad, pad, pad)
            root.findViewById<BezelImageView>(R.id.avatar).layoutParams = layoutParams
        }

        // With a null callback the listener is still set, but a click does nothing.
        root.setOnClickListener {
            callback?.onAvatarClick(avatar)
        }
    }

    override fun getLayoutRes(): Int {
        return if (avatar.isPlaceholder) R.layout.layout_pick_image_row else R.layout.layout_avatar_row
    }

    override fun data() = avatar

    /**
     * The callback is part of equality, so two items with the same avatar and different callbacks
     * are not equal; hashCode mirrors this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarViewType) return false

        if (avatar != other.avatar) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = avatar.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AvatarViewType(avatar=$avatar, callback=$callback)"
    }


    interface AvatarCallback {
        fun onAvatarClick(avatar: Avatar)
    }

}

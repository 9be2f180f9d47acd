/*
 * Inflates the avatar layout and shows one image picked at random from AppUtils.getAvatars() when
 * constructed; no method changes it later.
 */
package com.galvibex.android.app.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galvibex.android.app.R
import kotlinx.android.synthetic.main.view_avatar.view.*
import app.util.AppUtils

class AvatarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true)

        // random() throws NoSuchElementException if this list is empty.
        val avatarImages = AppUtils.getAvatars()
        avatar.setImageResource(avatarImages.random().imageRes)
    }

}

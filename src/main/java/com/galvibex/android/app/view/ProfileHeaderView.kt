/*
 * Fills a profile header with the avatar, the full name and an @-prefixed nickname. An edit button
 * appears only for the user's own profile, and its clicks go to the optional Callback.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.view_profile_header.view.*
import app.util.AvatarImages

class ProfileHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_header, this, true)
    }

    fun setData(profile: Profile, isMyProfile: Boolean, callback: Callback?) {

        // The placeholder drawable is passed along with the photo reference.
        AvatarImages.loadAvatarWithFallback(avatar, profile.photo, R.drawable.ic_avatar_placeholder)

        name.text = profile.fullName
        nickname.text = "@${profile.nickName}"

        if (isMyProfile) {
            editBtn.visibility = View.VISIBLE

            // The touch listener gives the press effect and the click listener does the action.
            // With a null callback, a tap only shows the effect.
            editBtn.setOnTouchListener(PressEffectListener(editBtn, PressEffectListener.Type.BUTTON_SOLID))

            editBtn.setOnClickListener {
                callback?.editProfile()
            }
        } else {
            editBtn.visibility = View.GONE
        }
    }

    interface Callback {
        fun editProfile()
    }
}

/*
 * Inflates a data-bound layout and fills its three avatar images with independent random picks
 * from the sign-up avatars, so the same avatar can appear twice.
 */
package com.galvibex.android.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.galvibex.android.app.R
import app.databinding.AvatarsBinding
import app.util.AppUtils

class AvatarsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var vb: AvatarsBinding

    init {
        vb = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_avatars, this, true)
        vb.setAvatars(this)
        // random() throws NoSuchElementException if the avatar list is empty.
        vb.avatar1.setImageResource(AppUtils.getSignUpAvatars().random().imageRes)
        vb.avatar2.setImageResource(AppUtils.getSignUpAvatars().random().imageRes)
        vb.avatar3.setImageResource(AppUtils.getSignUpAvatars().random().imageRes)
    }

}

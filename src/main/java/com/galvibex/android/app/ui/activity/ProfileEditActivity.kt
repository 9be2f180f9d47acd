/*
 * Edits the player's avatar. A tap on the avatar asks `AvatarImages` to show its picture chooser,
 * and this activity passes permission and activity results back to `AvatarImages`. Any bitmap it
 * returns replaces the avatar image. The back button just finishes the screen.
 */
package com.galvibex.android.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import app.util.AvatarImages
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.base.BaseActivity

/**
 * The player's profile editor: tapping the avatar offers a new picture from the camera or the
 * gallery (AvatarImages), which then shows in the avatar.
 */
class ProfileEditActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_profile_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.avatar).setOnClickListener { AvatarImages.showPictureChooser(this) }
        findViewById<ImageView>(R.id.backBtn).setOnClickListener { finish() }
    }

    /** Request code 1 is AvatarImages' gallery pick. */
    fun openGallery() {
        // The pick comes from the device's external image store, and its result returns through
        // `onActivityResult`.
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result reaches `AvatarImages` whatever its request code. This activity
        // is passed along as the host.
        AvatarImages.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When `getBitmapFromResult` returns null, the avatar keeps its current image.
        AvatarImages.getBitmapFromResult(this, requestCode, resultCode, data)?.let {
            findViewById<ImageView>(R.id.avatar).setImageBitmap(it)
        }
    }
}

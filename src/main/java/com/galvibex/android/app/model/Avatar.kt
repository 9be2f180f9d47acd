/*
 * Represents an avatar that comes from a bitmap, a drawable resource or a photo URL, with flags
 * for placeholder and picked-photo states. The constructor that is called decides which source is
 * set.
 */
package com.galvibex.android.app.model

import android.graphics.Bitmap
import com.galvibex.android.app.R
import app.util.AvatarImages
import java.io.Serializable

class Avatar : Serializable {
    var image: Bitmap? = null
    var imageRes: Int = 0
    var photoUrl: String? = null
    var isPlaceholder = false
    var isPhotoPicked = false

    /**
     * Without a bitmap this yields null; otherwise the thumbnail encoding is delegated to
     * AvatarImages.
     */
    val base64: String?
        get() {
            image?: return null
            return if (image != null) {
                AvatarImages.createThumbnailBase64(image!!)
            } else null
        }

    constructor(bitmap: Bitmap) {
        image = bitmap
        imageRes = R.drawable.img_avatar_1
    }

    constructor(iconResource: Int) {
        imageRes = iconResource
    }

    constructor(image: String) {
        this.photoUrl = image
        imageRes = R.drawable.img_avatar_1
    }

    constructor(iconResource: Int, isPlaceholder: Boolean) {
        this.imageRes = iconResource
        this.isPlaceholder = isPlaceholder
    }
}

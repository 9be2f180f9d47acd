package app.util

import android.widget.ImageView

/** Shows the image in gray when [grayscale] is true, in its own colours otherwise. */
fun ImageView.setGrayscale(grayscale: Boolean) = AppUtils.setImageGrayscale(grayscale, this)

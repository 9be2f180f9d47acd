/*
 * Binding adapters that set an app bar view's height to the status bar height plus 66 dp. There is
 * one adapter per parent layout type, because each one casts the view's layout params to that
 * layout's LayoutParams class.
 */
package app.ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import app.util.AppUtils

object AppBarBindings {

    @BindingAdapter("app_bar_height_frame_layout")
    @JvmStatic
    fun applyFrameLayoutHeight(view: View, context: Context) {
        // The cast throws ClassCastException unless the view's parent is a FrameLayout.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.height = AppUtils.getStatusBarHeightFromResources(context.resources) + AppUtils.dpToPx(66)
        view.layoutParams = params
    }

    @BindingAdapter("app_bar_height_new")
    @JvmStatic
    fun applyLinearLayoutHeight(view: View, context: Context) {
        val params = view.layoutParams as LinearLayout.LayoutParams
        params.height = AppUtils.getStatusBarHeightFromResources(context.resources) + AppUtils.dpToPx(66)
        view.layoutParams = params
    }


}

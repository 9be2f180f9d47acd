/*
 * Provides a back-button bar whose title fades in and whose elevation grows as a linked
 * NestedScrollView or RecyclerView scrolls. setData wires the back click to the activity and
 * registers scroll listeners. Each listener clamps the offset to MAX_Y and passes it to update.
 * With no scroll source, the title is shown in full from the start.
 */
package com.galvibex.android.app.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.view_back_action_bar.view.*
import kotlin.math.min

class BackActionBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Scroll offset in pixels at which the title is fully opaque and the elevation reaches 6.
     */
    val MAX_Y = 200

    init {
        LayoutInflater.from(context).inflate(R.layout.view_back_action_bar, this, true)
    }

    private fun getYPositionFromNestedAndUpdate(scrollView: NestedScrollView){
        update(min(scrollView.scrollY, MAX_Y).toFloat())
    }

    fun setData(activity: Activity, scrollView: NestedScrollView?, recycler: RecyclerView?){
        back.setOnTouchListener(PressEffectListener(back, PressEffectListener.Type.BUTTON))
        back.setOnClickListener {
            activity.onBackPressed()
        }
        // Starts from the unscrolled state, with the title invisible and no elevation, before any
        // listener fires.
        update(0f)
        if(scrollView!=null && scrollView.viewTreeObserver!=null){
            scrollView.viewTreeObserver.addOnScrollChangedListener {
                getYPositionFromNestedAndUpdate(scrollView)
            }
        }
        if(recycler!=null){
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Clamped like the NestedScrollView path.
                    update(min(recyclerView.computeVerticalScrollOffset(), MAX_Y).toFloat())
                }
            })
        }

        if(scrollView==null && recycler==null){
            title.alpha = 1f
        }
    }

    /**
     * Maps offsets linearly, so scrollY 100 gives elevation 3 and alpha 0.5. Both listeners clamp,
     * so nothing above MAX_Y arrives from them.
     */
    fun update(scrollY: Float){
        ViewCompat.setElevation(root, (scrollY / MAX_Y) * 6)
        title.alpha = scrollY / MAX_Y
    }

    fun setIcon(res: Int){
        back.setImageResource(res)
    }

    fun setTitle(it: String){
        title.text = it
    }

}

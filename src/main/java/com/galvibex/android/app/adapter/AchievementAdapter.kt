/*
 * Shows achievements as RecyclerView rows, each with an image, a title and progress text, and
 * opens the achievement screen when a row is tapped. onCreateViewHolder inflates the row layout
 * into a FriendRowViewHolder, and onBindViewHolder fills it from items. The details flag set
 * through setDetailsEnabled is passed to AchievementActivity when a row is clicked.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Achievement
import com.galvibex.android.app.ui.activity.AchievementActivity
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.adapter_row_achievement.view.*
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder

class AchievementAdapter(private val context: Context) : RecyclerAdapter<Achievement>(context) {

    /**
     * Read when a row is clicked inside openAchievement, not when the row is bound, so calling
     * setDetailsEnabled also affects rows already on screen without a rebind.
     */
    private var detailsEnabled = true

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(contextRef.get()).inflate(R.layout.adapter_row_achievement, viewGroup, false)
        return FriendRowViewHolder(view)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder
        val achievement = items[position]

        val context = context
        AvatarImages.loadInsideImage(context, holder.view.image, achievement.imageUrl)
        holder.view.image.scaleType = ImageView.ScaleType.FIT_CENTER

        holder.view.name.text = achievement.getTitle(context)

        // A next milestone of zero means the achievement is fully completed
        if (achievement.nextMilestone != 0) {
            // Each count goes through AppUtils.formatAbbreviated on its own, and the two results
            // are joined by '/'.
            holder.view.progress.text = AppUtils.formatAbbreviated(achievement.iterationsCount) + '/' + AppUtils.formatAbbreviated(achievement.nextMilestone)
        } else {
            holder.view.progress.text = context.getString(R.string.text_completed)
        }

        holder.view.setOnTouchListener(PressEffectListener(holder.view, PressEffectListener.Type.BUTTON))

        // Touch and click listeners are set on every bind so that a recycled row view opens the
        // achievement it now shows, not the one it held before.
        holder.view.setOnClickListener {
            openAchievement(this, achievement, holder.view)
        }
    }

    private fun openAchievement(adapter: AchievementAdapter, achievement: Achievement, view: View) {
        AchievementActivity.open(adapter.context, achievement, adapter.detailsEnabled)
    }

    fun setDetailsEnabled(enabled: Boolean) {
        detailsEnabled = enabled
    }

}

/*
 * Binds quests into rows built from adapter_row_quest_slot and gives each row either a finished
 * style or a playable style. On a playable row, both the row and its button post a QuestClickEvent
 * on the default EventBus with the quest and its one-based position. A finished row clears the row
 * listeners and gives its button a handler that does nothing. After the style is chosen, a quest
 * that is not game specific has its name replaced by localized text. That text comes from
 * AppController.localize, or else from a string resource named after the quest title.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.event.QuestClickEvent
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class QuestAdapter(context: Context?, data: List<Quest>) : RecyclerAdapter<Quest>(context) {

    init {
        items = data
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder

        val quest = items[position]!!

        AvatarImages.loadAvatarWithFallback(holder.root.findViewById<BezelImageView>(R.id.image), quest.questImageUrl, R.drawable.ic_game_placeholder)

        // Both branches set every listener, color, elevation and visibility they touch, because a
        // holder can be recycled between finished and playable quests.
        if (quest.isAccomplished) {

            holder.root.findViewById<TextView>(R.id.button).setBackgroundResource(R.drawable.shape_isabelline_16dp)
            holder.root.findViewById<TextView>(R.id.button).setTextColor(ContextCompat.getColor(mContextRef.get()!!, R.color.spanish_gray))
            holder.root.findViewById<TextView>(R.id.button).text = mContextRef.get()!!.getString(R.string.text_done)
            holder.root.findViewById<TextView>(R.id.button).setOnTouchListener(null)
            holder.root.setOnTouchListener(null)
            holder.root.setOnClickListener(null)
            holder.root.findViewById<TextView>(R.id.button).setOnClickListener { QuestAdapter.onCompletedQuestClick(it) }

            holder.root.findViewById<CardView>(R.id.playButtonCard).cardElevation = 0f

            holder.root.findViewById<FrameLayout>(R.id.check).visibility = View.VISIBLE

            holder.root.findViewById<TextView>(R.id.name).text = mContextRef.get()!!.getString(R.string.text_mission_completed_exclamation_mark)

            // A finished quest always shows a full bar, whatever progress value it holds.
            holder.root.findViewById<ProgressBar>(R.id.progress).progress = 100
        } else {
            holder.root.findViewById<TextView>(R.id.button).setBackgroundResource(R.drawable.shape_the_gold_16dp)
            holder.root.findViewById<TextView>(R.id.button).setTextColor(ContextCompat.getColor(mContextRef.get()!!, R.color.dark_brown))
            holder.root.findViewById<TextView>(R.id.button).text = mContextRef.get()!!.getString(R.string.text_play)

            holder.root.findViewById<CardView>(R.id.playButtonCard).cardElevation = AppUtils.dpToPx(8).toFloat()

            holder.root.findViewById<TextView>(R.id.button).setOnTouchListener(PressEffectListener(holder.root.findViewById(R.id.button), PressEffectListener.Type.BUTTON))
            holder.root.findViewById<TextView>(R.id.button).setOnClickListener { QuestAdapter.onQuestPlayClick(quest, source, it) }

            holder.root.setOnTouchListener(PressEffectListener(holder.root, PressEffectListener.Type.BUTTON))
            holder.root.setOnClickListener { QuestAdapter.onQuestRowClick(quest, source, it) }

            holder.root.findViewById<FrameLayout>(R.id.check).visibility = View.GONE

            // Progress shows only for quests that are not game specific and have progress above
            // zero. All others get 0, so a recycled row does not keep an old value.
            if (quest.progress > 0 && !quest.isGameSpecific()) {
                holder.root.findViewById<ProgressBar>(R.id.progress).progress = quest.progress
            } else {
                holder.root.findViewById<ProgressBar>(R.id.progress).progress = 0
            }
            holder.root.findViewById<TextView>(R.id.name).text = quest.title
        }

        if (quest.game != null) {
            holder.root.findViewById<TextView>(R.id.gameName).visibility = View.VISIBLE
            holder.root.findViewById<TextView>(R.id.gameName).text = quest.game!!.name
        } else {
            holder.root.findViewById<TextView>(R.id.gameName).visibility = View.GONE
        }

        // This runs after both branches, so for a finished quest that is not game specific it
        // replaces the completed-mission text set above. localizable must be non-null here.
        if (!quest.isGameSpecific()) {
            val translatedText = AppController.localize(quest.title)
            holder.root.findViewById<TextView>(R.id.name).text =
                    if (translatedText != null) {
                        if (quest.localizable!!.hasParams()) {
                            AppUtils.toStyledText(String.format(Locale.getDefault(), translatedText,
                                    *quest.localizable!!.getRealParams()))
                        } else {
                            translatedText
                        }
                    } else {
                        // Falls back to a string resource whose name equals the title. If no such
                        // resource exists, getIdentifier returns 0 and getString throws
                        // Resources.NotFoundException.
                        val id = mContextRef.get()!!.resources.getIdentifier(quest.title, "string", mContextRef.get()!!.packageName)
                        if (quest.localizable!!.hasParams()) {
                            AppUtils.toStyledText(mContextRef.get()!!.resources.getString(id, *quest.localizable!!.getRealParams()))
                        } else {
                            mContextRef.get()!!.resources.getString(id)
                        }
                    }
        }

        // The reward shows the raw ticket count, with no number formatting, unlike the formatted
        // counts elsewhere.
        holder.root.findViewById<TextView>(R.id.reward).text = quest.ticketReward.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(mContextRef.get())
        val rowView = layoutInflater.inflate(R.layout.adapter_row_quest_slot, parent, false)
        return FriendRowViewHolder(rowView)
    }


    companion object {
        private fun onCompletedQuestClick(view: View) {

        }

        private fun onQuestPlayClick(slot: Quest, source: RecyclerView.ViewHolder, view: View) {
            // adapterPosition is zero-based, so the event numbers rows from one: the third row
            // posts 3. A holder that reports NO_POSITION (-1) posts 0.
            EventBus.getDefault().post(QuestClickEvent(slot, source.adapterPosition + 1))
        }

        private fun onQuestRowClick(slot: Quest, source: RecyclerView.ViewHolder, view: View) {
            EventBus.getDefault().post(QuestClickEvent(slot, source.adapterPosition + 1))
        }
    }
}

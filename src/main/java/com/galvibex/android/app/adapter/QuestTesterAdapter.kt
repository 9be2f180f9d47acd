/*
 * Shows quest testers as tappable rows, each with an avatar (or a placeholder image) and a name.
 * setData swaps in a new context and list, and the bind step reads rows from that list by
 * position. A tap goes to openGame, which starts NewGameActivity with the tester's game and quest.
 * openGame needs the context field set by the constructor or setData.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.QuestTester
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.adapter_row_quest_tester.view.*
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder

class QuestTesterAdapter(context: Context?)
    : RecyclerAdapter<QuestTester>(context) {

    /**
     * Kept apart from the base class's mContextRef because openGame unwraps this copy with !! when
     * starting the activity.
     */
    private var context = context

    fun setData(context: Context?, data: List<QuestTester>) {
        setContext(context)
        this.context = context
        items = data
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder
        // Rows are asserted non-null, so the list passed to setData must not hold null entries.
        val questTester = items[position]!!

        AvatarImages.loadAvatarWithFallback(holder.root.image, questTester.picture, R.drawable.ic_game_placeholder)
        holder.root.name.text = questTester.name

        // Both listeners are set again on every bind, so a recycled row opens the tester now shown
        // rather than the one it showed before.
        holder.root.setOnTouchListener(PressEffectListener(holder.root, PressEffectListener.Type.BUTTON))
        holder.root.setOnClickListener { openGame(questTester, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(mContextRef.get())
                .inflate(R.layout.adapter_row_quest_tester, parent, false)
        return FriendRowViewHolder(inflate)
    }

    private fun openGame(questTester: QuestTester, view: View) {
        // A tap needs both questTester.game and the context to be non-null, because both are
        // unwrapped with !!.
        val newGame = questTester.game!!
        NewGameActivity.startWithQuest(context!!, newGame, questTester.quest, ScreenName("Quest tester", null, null), null)
    }
}

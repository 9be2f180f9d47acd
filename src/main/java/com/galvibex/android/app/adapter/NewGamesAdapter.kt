/*
 * Lists new games below a single header row; each game row shows mission progress and tickets
 * earned. The header occupies position 0, so getItemCount adds one and binding shifts game rows
 * back by one. bindNewGame tallies missions and tickets, then hands the counts to
 * bindMissionProgress and bindRewardLabel. Once setTotalReward is given a value, it replaces the
 * per-game ticket total in later binds.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.MiniMission
import com.galvibex.android.app.model.MiniMissions
import com.galvibex.android.app.model.MiniMissionsTotalReward
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder

class NewGamesAdapter(private val context: Context, private val screenName: ScreenName) : RecyclerAdapter<NewGame>(context) {
	/**
	 * When set, its ticketsCount replaces the summed mission tickets as the reward label's total.
	 */
	private var totalReward: MiniMissionsTotalReward? = null

	private fun bindNewGame(viewHolder: FriendRowViewHolder, position: Int) {
		val game = mItems[position]

		AvatarImages.loadAvatarWithFallback(viewHolder.root.findViewById<BezelImageView>(R.id.image), game.image, R.drawable.ic_game_placeholder)

		viewHolder.root.findViewById<TextView>(R.id.name).text = game.name
		if (TextUtils.equals(game.tag, "new")) {
			viewHolder.root.findViewById<TextView>(R.id.tagNew).visibility = View.VISIBLE
		} else {
			viewHolder.root.findViewById<TextView>(R.id.tagNew).visibility = View.GONE
		}

		// Games without missions show a single placeholder mission
		val miniMissions: MiniMissions = if (game.currentMiniMissions == null) {
			MiniMissions().also {
				it.miniMissions = ArrayList()
				it.miniMissions.add(MiniMission())
			}
		} else {
			game.currentMiniMissions!!
		}

		val linearLayout = viewHolder.root.findViewById<LinearLayout>(R.id.miniMissionProgressLayout)
		MiniMissions.createProgress(context, linearLayout, miniMissions.miniMissions)


		var allMissions = 0
		var finishedMissions = 0
		var allTickets = 0
		var earnedTickets = 0
		var progressMission: MiniMission? = null

		// Counts all missions and their tickets, then the achieved missions and their tickets, and
		// keeps the first unachieved mission for display. A missing reward counts as 0. E.g.
		// rewards 2, 3 and 5 with only the first achieved give 1 of 3 finished and 2 of 10
		// tickets, and the second mission is shown.
		for (miniMission in miniMissions.miniMissions) {
			allMissions++
			allTickets += miniMission.reward?.ticketsCount ?: 0

			if (miniMission.achieved) {
				finishedMissions++
				earnedTickets += miniMission.reward?.ticketsCount ?: 0
			} else if (progressMission == null) {
				progressMission = miniMission
			}
		}

		bindMissionProgress(finishedMissions, allMissions, viewHolder.root, game, progressMission)
		// A non-null totalReward takes precedence even when its count is null; that count then
		// becomes 0, which hides the label.
		bindRewardLabel(earnedTickets, if (totalReward != null) totalReward?.ticketsCount ?: 0 else allTickets, viewHolder.root)


		viewHolder.root.setOnTouchListener(PressEffectListener(viewHolder.root, PressEffectListener.Type.BUTTON))
		viewHolder.root.setOnClickListener {
			NewGameActivity.startWithQuest(context, game, null, screenName, null)
		}
	}

	private fun bindMissionProgress(finishedMissions: Int, allMissions: Int, root: View, game: NewGame, miniMission: MiniMission?) {
		// An empty mission list also counts as complete here. When incomplete, the new tag needs
		// tag "new" plus at least one finished mission. The text then asks for the shown mission's
		// minimum score, or 0 when there is none.
		if (allMissions == finishedMissions) {
			root.findViewById<TextView>(R.id.tagNew).visibility = View.GONE
			root.findViewById<TextView>(R.id.miniMissionName).text = Html.fromHtml(context.getString(R.string.quest_missions_completed))
		} else {
			if (TextUtils.equals(game.tag, "new") && finishedMissions > 0) {
				root.findViewById<TextView>(R.id.tagNew).visibility = View.VISIBLE
			} else {
				root.findViewById<TextView>(R.id.tagNew).visibility = View.GONE
			}

			root.findViewById<TextView>(R.id.miniMissionName).text = Html.fromHtml(context.getString(R.string.quest_score_x_points_new, AppUtils.formatAbbreviatedCopy(miniMission?.minScore
					?: 0)))
		}
	}

	private fun bindRewardLabel(reward: Int, rewardSum: Int, root: View) {
		// A total of zero hides the label and its icon; otherwise the label reads earned/total,
		// e.g. "2/10".
		if (rewardSum == 0) {
			root.findViewById<TextView>(R.id.reward).visibility = View.GONE
			root.findViewById<ImageView>(R.id.rewardImage).visibility = View.GONE
		} else {
			root.findViewById<TextView>(R.id.reward).text = "$reward/$rewardSum"
			root.findViewById<TextView>(R.id.reward).visibility = View.VISIBLE
			root.findViewById<ImageView>(R.id.rewardImage).visibility = View.VISIBLE
		}
	}

	override fun getItemViewType(position: Int): Int {
		// Only position 0 is the header; every other position is a game.
		return if (position == 0) {
			typeHeader
		} else typeGame
	}

	override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
		val viewHolder = source as FriendRowViewHolder
		// The header row has no data to bind.
		if (getItemViewType(position) == typeGame) {
			// The header takes position 0, so games are shifted by one
			bindNewGame(viewHolder, position - 1)
		}
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
		val viewHolder: FriendRowViewHolder
		if (i == typeHeader) {
			val itemView = LayoutInflater.from(mContextRef.get()).inflate(R.layout.adapter_row_games_for_you_header, viewGroup, false)
			viewHolder = FriendRowViewHolder(itemView)
		} else if (i == typeGame) {
			val itemView = LayoutInflater.from(mContextRef.get()).inflate(R.layout.adapter_row_game_new, viewGroup, false)
			viewHolder = FriendRowViewHolder(itemView)
		} else {
			// Any other view type wraps the parent view group itself rather than an inflated row.
			viewHolder = FriendRowViewHolder(viewGroup)
		}
		return viewHolder
	}

	override fun getItemCount(): Int {
		// One extra slot for the header row.
		return super.getItemCount() + 1
	}

	/**
	 * Affects only rows bound afterwards; this setter does not refresh the list itself.
	 */
	fun setTotalReward(totalReward: MiniMissionsTotalReward?) {
		this.totalReward = totalReward
	}
}

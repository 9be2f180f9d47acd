/*
 * Lists games with a high score for each, in rows that open the game when tapped. Binding reads
 * the GameHighScore at the row position, loads its image with a placeholder fallback and shows the
 * score in abbreviated form. getTitle picks a heading from type, which callers must set first.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.GameHighScore
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.ui.activity.NewGameActivity
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.util.AppUtils
import app.util.AvatarImages
import app.ui.friend.FriendRowViewHolder
import app.viewmodel.LeaderboardViewModel

class GameHighScoreAdapter(private val context: Context, private val screenName: ScreenName) : RecyclerAdapter<GameHighScore>(context) {
	/**
	 * Must be assigned before getTitle is called, or reading it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var type: LeaderboardViewModel.LeaderboardType

	private fun bindGameHighScore(viewHolder: FriendRowViewHolder, position: Int) {
		val gameHighScore = mItems[position]

		AvatarImages.loadAvatarWithFallback(viewHolder.root.findViewById<BezelImageView>(R.id.image), gameHighScore.game.image, R.drawable.ic_game_placeholder)

		viewHolder.root.findViewById<TextView>(R.id.name).text = gameHighScore.game.name
		viewHolder.root.findViewById<TextView>(R.id.highScore).text = AppUtils.formatAbbreviatedCopy(gameHighScore.score)
		// A score of zero or below hides the label.
		viewHolder.root.findViewById<TextView>(R.id.highScore).visibility = if (gameHighScore.score > 0) View.VISIBLE else View.GONE

		// The touch listener gives the press effect; the click opens NewGameActivity for this
		// game, passing null for both remaining optional arguments.
		viewHolder.root.setOnTouchListener(PressEffectListener(viewHolder.root, PressEffectListener.Type.BUTTON))
		viewHolder.root.setOnClickListener {
			NewGameActivity.startWithQuest(context, gameHighScore.game, null, screenName, null)
		}
	}

	fun getTitle(): String {
		// The when covers all three leaderboard types with no else, so adding a type breaks
		// compilation here until it is mapped.
		return when (type) {
			LeaderboardViewModel.LeaderboardType.MY_HIGHSCORE -> context.getString(R.string.text_you_highscores)
			LeaderboardViewModel.LeaderboardType.SUGGESTED_GAMES -> context.getString(R.string.text_title_game_selection_just_for_you)
			LeaderboardViewModel.LeaderboardType.USER_HIGHSCORE -> context.getString(R.string.text_title_highscores)
		}
	}

	override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
		bindGameHighScore(source as FriendRowViewHolder, position)
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
		// Every view type inflates the same game row layout.
		val itemView = LayoutInflater.from(mContextRef.get()).inflate(R.layout.adapter_row_game, viewGroup, false)
		return FriendRowViewHolder(itemView)
	}
}

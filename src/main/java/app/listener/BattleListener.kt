package app.listener

import com.galvibex.android.app.model.ScreenName

/**
 * Told which battle (or other item) the user picked in a list, and on which screen.
 */
interface BattleListener<T> {
    fun onBattleClicked(item: T, screenName: ScreenName)
}

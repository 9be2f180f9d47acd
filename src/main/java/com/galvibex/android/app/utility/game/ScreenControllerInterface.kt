package com.galvibex.android.app.utility.game

import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.Quest

/**
 * What the game screen does for its views, dialogs and presenters: game flow, the game menu and the
 * purchases made from inside a game.
 */
interface ScreenControllerInterface {
    fun closeGame()
    fun shareGame()
    fun reloadGameData()
    fun reloadRepetiveGamplay()
    fun loadNextQuest(nextQuest: Quest)
    fun getNewQuests()
    fun getNewMiniMissions()
    fun showGameMenu()
    fun hideGameMenu()
    fun refreshUserBalance()
    fun showLivesInfoDialog()
    fun buyExtraLife(gemsCount: Int)
    fun buyNewQuests(gemsCount: Int)
    fun purchaseItemWithGems(item: ItemForGems)
    fun buyItemForGemsResult(type: Int)
}

/*
 * Declares host operations for a game: saving scores with optional state and replay, fetching a
 * player's save state, data or replay, logging events, reloading quests, claiming battles and gem
 * purchases.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.model.ItemForGems

interface GameApiInterface {

    fun saveScore(
        calledFromSaveState: Boolean,
        saveState: String?,
        replayData: String?,
        replayVariant: String?,
        battleEnded: Boolean
    )

    fun getPlayerSaveState(messageId: Int, userID: Int)

    fun getPlayerData(messageId: Int, playerId: Int)

    fun getPlayerReplay(messageId: Int, userID: Int)

    fun reloadQuests()

    fun logEvent(eventName: String?, eventValue: String?)

    fun claimBattles()

    fun purchaseItemWithGems(item: ItemForGems)
}

/*
 * Lists the calls a game page can make into the app: lifecycle steps (init, ready, start, score,
 * game over), saved state and replays, player and social data, rewarded videos, purchases,
 * analytics events and mission progress.
 */
package com.galvibex.android.app.utility.game

import com.galvibex.android.app.model.ItemForGems

interface GameControllerInterface {

    fun gameOver(replayData: String?, saveState: String?, replayVariant: String?)
    fun gameReady(messageId: Int)
    fun gameStart()
    fun initGame(messageId: Int, newGameeJavaScript: Boolean, version: String?)
    fun loadRewardedVideo(messageId: Int)
    fun logEvent(eventName: String?, eventValue: String?)
    fun purchaseItemWithGems(item: ItemForGems)
    fun requestPlayerData(messageId: Int, userID: Int?)
    fun requestPlayerReplay(messageId: Int, userID: Int)
    fun requestPlayerSaveState(messageId: Int, userID: Int)
    fun requestSocial(messageId: Int)
    fun saveState(messageId: Int, saveState: String)
    fun scoreUpdate(score: Int)
    /**
     * Lets the score submission be repeated from the last stored game-over data.
     */
    fun sendAgainGameOver()
    fun showRewardedVideo(messageId: Int)
    fun updateGameSpecificMissionProgress(progress: Int)
}

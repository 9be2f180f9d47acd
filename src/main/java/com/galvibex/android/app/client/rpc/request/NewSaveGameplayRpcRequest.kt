/*
 * Builds the game.saveGameplay request. The constructor packs its sixteen arguments into a
 * GameplayData, wraps that in a Params object beside a location slot, and tags the base request
 * with REQUEST_ID. Gson writes the gameplay under a gameplayData key and uses the annotated names
 * as the JSON keys.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.model.NewMetadataGame
import com.google.gson.annotations.SerializedName

/**
 * Arguments are passed to GameplayData in that class's own positional order, which puts
 * calledFromSaveState after section and checksum rather than where it sits in this constructor.
 * Many neighbouring parameters share a type (String or Int), so a call in the wrong order still
 * compiles.
 */
class NewSaveGameplayRpcRequest(gameId: Int, releaseNumber: Int, score: Int, playTime: Int, gameStateData: String, replayVariant: String?, replayData: String?, createdDateTime: String, metadata: NewMetadataGame, calledFromSaveState: Boolean, section: String, checksum: String, gameplayOrigin: String, completedQuestMissionId: String, questId: Int, completedGameLevelMissionId: Int?) : BaseJsonRpcRequest(Params(GameplayData(gameId, releaseNumber, score, playTime, gameStateData, replayVariant, replayData, createdDateTime, metadata, section, checksum, calledFromSaveState, gameplayOrigin, completedQuestMissionId, questId, completedGameLevelMissionId)), REQUEST_ID) {

    override fun getMethod() = "game.saveGameplay"

    companion object {
        val REQUEST_ID = "SaveGameplayRpcRequest"
    }

    class Params(gameplayData: GameplayData) : BaseJsonRpcRequest.Params() {
        /**
         * Typed as Void?, which has no instances, so this field can only ever hold null.
         */
        @SerializedName("location")
        var location: Void? = null

        @SerializedName("gameplayData")
        var gameplayData: GameplayData = gameplayData
    }

    /**
     * The createdDateTime argument arrives here as createdTime and calledFromSaveState as
     * isSaveState. completedGameLevelMissionId is the only nullable Int and defaults to null.
     */
    class GameplayData(@field:SerializedName("gameId")
                       var gameId: Int, @field:SerializedName("releaseNumber")
                       var releaseNumber: Int, @field:SerializedName("score")
                       var score: Int, @field:SerializedName("playTime")
                       var playTime: Int, @field:SerializedName("gameStateData")
                       var gameStateData: String, @field:SerializedName("replayVariant")
                       var replayVariant: String?, @field:SerializedName("replayData")
                       var replayData: String?, @field:SerializedName("createdTime")
                       var createdTime: String, @field:SerializedName("metadata")
                       var metadata: NewMetadataGame, @field:SerializedName("section")
                       var section: String, @field:SerializedName("checksum")
                       var checksum: String, @field:SerializedName("isSaveState")
                       var isSaveState: Boolean, @field:SerializedName("gameplayOrigin")
                       var gameplayOrigin: String, @field:SerializedName("completedQuestMissionId")
                       var completedQuestMissionId: String, @field:SerializedName("questId")
                       var questId: Int, @field:SerializedName("completedGameLevelMissionId")
                       var completedGameLevelMissionId: Int? = null)

}

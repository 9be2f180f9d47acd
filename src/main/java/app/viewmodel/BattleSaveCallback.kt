/*
 * Handles the reply to a batched result save. Unless the save was a save-state save, it reloads
 * the battle from the GET_BATTLE entry into the view model and game session, then signals
 * claiming. On failure it moves the game to the no-internet game-over state, except for two
 * specific RPC error codes.
 */
package app.viewmodel

import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.response.GetBattleRpcResponse
import com.galvibex.android.app.exceptions.RpcClientException
import com.galvibex.android.app.utility.game.GameLiveData
import app.ads.JsonRpcUtils

class BattleSaveCallback(private val isSaveState: Boolean, private val viewModel: BattleViewModel, private val battleEnded: Boolean) : ApiManager.SimpleCallback<ArrayList<Any>>() {
    override fun onNext(entry: ArrayList<Any>) {
        // Save-state saves are silent: neither the battle data nor claimState changes for them.
        if (isSaveState) return
        for (e in entry) {
            val operationId = JsonRpcUtils.extractId(e)
            if (operationId == "GET_BATTLE") {
                val getBattleRpcResponse = JsonRpcUtils.convert(e, GetBattleRpcResponse::class.java)
                // After the battle has ended the fresh data is ignored, but claimState below is
                // still posted.
                if (!battleEnded) {
                    if (getBattleRpcResponse.result != null) {
                        viewModel.battle = getBattleRpcResponse.result!!.battle!!
                        viewModel.gameSession.loadBattle(viewModel.battle)
                        viewModel.gameSession.state.postValue(GameLiveData.State.LOADED)
                    } else {
                        viewModel.gameSession.cannotLoadGameData()
                    }
                }
            }
        }
        // Posted after every non-save-state reply, even when no GET_BATTLE entry came back or
        // loading failed.
        viewModel.claimState.postValue(true)
    }

    override fun onError(error: Throwable) {
        if (isSaveState) return
        // these RPC error codes don't switch the game to the no-internet state
        if (error is RpcClientException && error.code == -32014 || error is RpcClientException && error.code == -32020) {
            return
        }
        viewModel.gameSession.state.postValue(GameLiveData.State.GAME_OVER_NO_INTERNET)
    }
}

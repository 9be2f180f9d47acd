/*
 * Builds the request that stores a battle's outcome: the constructor wraps the battle id and
 * gameplay data in a params object and hands it to the base class with the class's simple name as
 * request id, while getMethod names the remote method "battle.saveResult".
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.galvibex.android.app.model.GamePlayData;
import com.google.gson.annotations.SerializedName;

public class SaveBattleResultRpcRequest extends BaseJsonRpcRequest {

    public SaveBattleResultRpcRequest(String battleId, GamePlayData gamePlayData) {
        super(SaveBattleResultParams.create(battleId, gamePlayData), SaveBattleResultRpcRequest.class.getSimpleName());
    }

    @NonNull
    @Override
    public String getMethod() {
        return "battle.saveResult";
    }

    static class SaveBattleResultParams extends Params {

        /**
         * Sent under the key "id", not "battleId".
         */
        @SerializedName("id")
        private String battleId;

        @SerializedName("gameplayData")
        private GamePlayData gameplayData;

        static SaveBattleResultParams create(String battleId, GamePlayData gameplayData) {
            SaveBattleResultParams params = new SaveBattleResultParams();
            params.battleId = battleId;
            params.gameplayData = gameplayData;
            return params;
        }
    }
}

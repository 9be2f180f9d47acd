/*
 * Builds a save-state request whose params shape follows the constructor: the three-argument form
 * adds battleId next to userId and gameId, and the two-argument form sends only userId and gameId.
 * Because all instances share one id, responses cannot be told apart by id alone.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Uses the same two parameter shapes as GetReplayRpcRequest, but calls game.getSaveState with the
 * id SAVE_STATE.
 */
public class GetSaveStateRpcRequest extends BaseJsonRpcRequest {

    public static final String REQUEST_ID = "SAVE_STATE";

    @NonNull
    @Override
    public String getMethod() {
        return "game.getSaveState";
    }


    /**
     * A null battleId still selects the battle shape; with Gson's default settings the null field
     * is dropped, and the body matches the two-argument form.
     */
    public GetSaveStateRpcRequest(Integer gameId, String battleId, @NonNull int userId) {
        super(GetBattleSaveStateParams.create(gameId, battleId, userId), REQUEST_ID);
    }
    public GetSaveStateRpcRequest(Integer gameId, @NonNull int userId) {
        super(GetSaveStateParams.create(gameId, userId), REQUEST_ID);
    }

    /**
     * userId is an int, so 0 is sent as is; gameId is nullable and is omitted when null under Gson
     * defaults.
     */
    static class GetSaveStateParams extends Params {
        @SerializedName(value = "userId")
        private int userId;
        @SerializedName(value = "gameId")
        private Integer gameId;

        public static GetSaveStateParams create(Integer gameId, @NonNull int userId){
            GetSaveStateParams getSaveStateParams = new GetSaveStateParams();
            getSaveStateParams.gameId = gameId;
            getSaveStateParams.userId = userId;
            return getSaveStateParams;
        }
    }
    static class GetBattleSaveStateParams extends Params{
        @SerializedName(value = "userId")
        private int userId;
        @SerializedName(value = "gameId")
        private Integer gameId;
        @SerializedName(value = "battleId")
        private String battleId;

        public static GetBattleSaveStateParams create(Integer gameId, String battleId, @NonNull int userId){
            GetBattleSaveStateParams getBattleSaveStateParams = new GetBattleSaveStateParams();
            getBattleSaveStateParams.gameId = gameId;
            getBattleSaveStateParams.battleId = battleId;
            getBattleSaveStateParams.userId = userId;
            return getBattleSaveStateParams;
        }
    }

}

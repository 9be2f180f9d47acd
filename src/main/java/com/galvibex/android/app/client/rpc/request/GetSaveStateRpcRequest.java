package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Uses the same two parameter shapes as GetReplayRpcRequest, but calls game.getSaveState with the
 * id SAVE_STATE. Its nested classes are separate from the ones with the same names there.
 */
public class GetSaveStateRpcRequest extends BaseJsonRpcRequest {

    public static final String REQUEST_ID = "SAVE_STATE";

    @NonNull
    @Override
    public String getMethod() {
        return "game.getSaveState";
    }


    /**
     * Passing a battleId adds it to the params; a null gameId is omitted.
     */
    public GetSaveStateRpcRequest(Integer gameId, String battleId, @NonNull int userId) {
        super(GetBattleReplayParams.create(gameId, battleId, userId), REQUEST_ID);
    }
    public GetSaveStateRpcRequest(Integer gameId, @NonNull int userId) {
        super(GetReplayParams.create(gameId, userId), REQUEST_ID);
    }

    static class GetReplayParams extends Params {
        @SerializedName(value = "userId")
        private int userId;
        @SerializedName(value = "gameId")
        private Integer gameId;

        public static GetReplayParams create(Integer gameId, @NonNull int userId){
            GetReplayParams getReplayParams = new GetReplayParams();
            getReplayParams.gameId = gameId;
            getReplayParams.userId = userId;
            return getReplayParams;
        }
    }
    static class GetBattleReplayParams extends Params{
        @SerializedName(value = "userId")
        private int userId;
        @SerializedName(value = "gameId")
        private Integer gameId;
        @SerializedName(value = "battleId")
        private String battleId;

        public static GetBattleReplayParams create(Integer gameId, String battleId, @NonNull int userId){
            GetBattleReplayParams getBattleReplayParams = new GetBattleReplayParams();
            getBattleReplayParams.gameId = gameId;
            getBattleReplayParams.battleId = battleId;
            getBattleReplayParams.userId = userId;
            return getBattleReplayParams;
        }
    }

}

/*
 * Builds the game.getReplay request with the fixed id GET_REPLAY. The chosen constructor decides
 * the params shape: with a battleId the params carry userId, gameId and battleId; without one they
 * carry only userId and gameId.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class GetReplayRpcRequest extends BaseJsonRpcRequest {

    public static final String REQUEST_ID = "GET_REPLAY";

    @NonNull
    @Override
    public String getMethod() {
        return "game.getReplay";
    }


    /**
     * A null battleId still selects this shape; Gson drops the null field by default, so the body
     * then matches the two-argument form.
     */
    public GetReplayRpcRequest(Integer gameId, String battleId, @NonNull int userId) {
        super(GetBattleReplayParams.create(gameId, battleId, userId), REQUEST_ID);
    }
    public GetReplayRpcRequest(Integer gameId, @NonNull int userId) {
        super(GetReplayParams.create(gameId, userId), REQUEST_ID);
    }

    /**
     * userId is a primitive and is always serialized, 0 included; gameId is an Integer and is left
     * out when null under Gson's defaults.
     */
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

/*
 * Maps the reply to a single-battle fetch: the "result" object carries the battle, its saved state
 * as a raw string and its social data, each read back through a plain getter.
 */
package com.galvibex.android.app.client.rpc.response;

import com.galvibex.android.app.model.NewBattle;
import com.galvibex.android.app.model.SocialData;
import com.google.gson.annotations.SerializedName;

public class GetBattleRpcResponse extends BaseJsonRpcResponse {

    @SerializedName("result")
    private BattleResult result;

    public BattleResult getResult() {
        return result;
    }

    public static class BattleResult {

        @SerializedName("battle")
        private NewBattle battle;

        /**
         * Kept as a raw string, not parsed into an object here.
         */
        @SerializedName("saveStateData")
        private String saveStateData;

        @SerializedName("socialData")
        private SocialData socialData;

        public NewBattle getBattle() {
            return battle;
        }

        public String getSaveStateData() {
            return saveStateData;
        }

        public SocialData getSocialData() {
            return socialData;
        }
    }
}

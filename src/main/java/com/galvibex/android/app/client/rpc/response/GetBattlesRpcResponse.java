/*
 * Maps the reply to the battle list fetch. The "result" object wraps a "battles" object whose
 * seven keys each hold a list of battles for one category, from joined to live. Callers reach the
 * lists through getResult, then getBattles, then the per-category getter.
 */
package com.galvibex.android.app.client.rpc.response;

import com.galvibex.android.app.model.NewBattle;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetBattlesRpcResponse extends BaseJsonRpcResponse {
    @SerializedName("result")
    private GetBattlesResult result;

    public GetBattlesResult getResult() {
        return result;
    }

    public class GetBattlesResult extends Result {
        @SerializedName("battles")
        private BattlesResult battles;

        public BattlesResult getBattles() {
            return battles;
        }
    }

    public static class BattlesResult {

        @SerializedName("joined")
        private List<NewBattle> joined;

        @SerializedName("featured")
        private List<NewBattle> featured;

        @SerializedName("popular")
        private List<NewBattle> popular;

        @SerializedName("local")
        private List<NewBattle> local;

        @SerializedName("toClaimReward")
        private List<NewBattle> toClaimReward;

        @SerializedName("invited")
        private List<NewBattle> invited;

        /**
         * Typed as ArrayList, unlike the others, and its getter returns that type too.
         */
        @SerializedName("live")
        private ArrayList<NewBattle> live;

        /**
         * Starts every list empty so that, when Gson builds this through the no-argument
         * constructor, a category missing from the JSON reads as an empty list rather than null; a
         * key sent explicitly as null still overwrites it.
         */
        public BattlesResult() {
            joined = new ArrayList<>();
            featured = new ArrayList<>();
            popular = new ArrayList<>();
            local = new ArrayList<>();
            toClaimReward = new ArrayList<>();
            invited = new ArrayList<>();
            live = new ArrayList<>();
        }

        public List<NewBattle> getFeatured() {
            return featured;
        }

        public List<NewBattle> getInvited() {
            return invited;
        }

        public List<NewBattle> getJoined() {
            return joined;
        }

        public ArrayList<NewBattle> getLive() {
            return live;
        }

        public List<NewBattle> getLocal() {
            return local;
        }

        public List<NewBattle> getPopular() {
            return popular;
        }

        public List<NewBattle> getToClaimReward() {
            return toClaimReward;
        }
    }
}

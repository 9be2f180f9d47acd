/*
 * Maps the reply to a gameplay save: the "result" object holds the id of the created feed item,
 * boxed as Integer so an absent key reads as null.
 */
package com.galvibex.android.app.client.rpc.response;

import com.google.gson.annotations.SerializedName;

public class SaveGameplayRpcResponse extends BaseJsonRpcResponse {

    @SerializedName("result")
    private SaveGameplayResult result;

    public SaveGameplayResult getResult() {
        return result;
    }

    public static class SaveGameplayResult extends Result {

        @SerializedName("feedItemId")
        private Integer feedItemId;

        public Integer getFeedItemId() {
            return feedItemId;
        }
    }
}

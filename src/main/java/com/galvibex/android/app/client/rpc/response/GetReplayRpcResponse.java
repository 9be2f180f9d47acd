/*
 * Maps the replay fetch reply, whose "result" object is deserialized directly as social data with
 * no wrapper class.
 */
package com.galvibex.android.app.client.rpc.response;

import com.galvibex.android.app.model.SocialData;
import com.google.gson.annotations.SerializedName;

public class GetReplayRpcResponse extends BaseJsonRpcResponse {

    @SerializedName("result")
    private SocialData result;

    public SocialData getResult() {
        return result;
    }
}

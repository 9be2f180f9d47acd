/*
 * Maps the reply to a save state fetch: the "result" object holds a single "saveState" string,
 * returned unparsed by getSaveState.
 */
package com.galvibex.android.app.client.rpc.response;

import com.google.gson.annotations.SerializedName;

public class GetSaveStateRpcResponse extends BaseJsonRpcResponse {

    @SerializedName("result")
    private SaveStateResult result;

    public SaveStateResult getResult() {
        return result;
    }

    public static class SaveStateResult {

        @SerializedName("saveState")
        private String saveState;

        public String getSaveState() {
            return saveState;
        }
    }
}

/*
 * Maps the reply to an email availability check: the "result" object holds one "isTaken" flag,
 * which stays false when the key is absent because it is a primitive.
 */
package com.galvibex.android.app.client.rpc.response;

import com.google.gson.annotations.SerializedName;

public class CheckEmailAvailabilityRpcResponse extends BaseJsonRpcResponse {

    @SerializedName("result")
    private CheckNicknameAvailabilityResult result;

    public CheckNicknameAvailabilityResult getResult() {
        return result;
    }

    public static class CheckNicknameAvailabilityResult {

        @SerializedName("isTaken")
        boolean isTaken;

        public boolean isTaken() {
            return isTaken;
        }
    }
}

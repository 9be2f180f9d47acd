/*
 * Maps the token refresh reply: the "result" object carries a "tokens" object, reached through
 * getResult and then getTokens, which is null if the key is absent.
 */
package com.galvibex.android.app.client.rpc.response;

import com.galvibex.android.app.model.NewApiTokens;
import com.google.gson.annotations.SerializedName;

public class RefreshTokenRpcResponse extends BaseJsonRpcResponse {

    @SerializedName("result")
    private RefreshTokenResult result;

    public RefreshTokenResult getResult() {
        return result;
    }

    public static class RefreshTokenResult {

        @SerializedName("tokens")
        NewApiTokens tokens;

        public NewApiTokens getTokens() {
            return tokens;
        }
    }
}

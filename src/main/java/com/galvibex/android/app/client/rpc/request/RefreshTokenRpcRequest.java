/*
 * Builds the user.authentication.refreshToken request, carrying the given token as
 * params.refreshToken, with no id.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRpcRequest extends BaseJsonRpcRequest {


    public RefreshTokenRpcRequest(String refreshToken) {
        super(RefreshTokenRpcRequestParams.create(refreshToken));
    }

    @NonNull
    @Override
    public String getMethod() {
        return "user.authentication.refreshToken";
    }

    static class RefreshTokenRpcRequestParams extends Params {
        @SerializedName("refreshToken")
        private String refreshToken;

        /**
         * The token is stored as passed; under Gson's defaults a null token is left out of the
         * body rather than sent as null.
         */
        public static BaseJsonRpcRequest.Params create(String refreshToken) {
            RefreshTokenRpcRequestParams loginParams = new RefreshTokenRpcRequestParams();
            loginParams.refreshToken = refreshToken;
            return loginParams;
        }
    }
}

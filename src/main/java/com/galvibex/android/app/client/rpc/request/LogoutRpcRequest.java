package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

public class LogoutRpcRequest extends BaseJsonRpcRequest {


    /**
     * The params object carries no fields and serializes as an empty object.
     */
    public LogoutRpcRequest() {
        super(AcceptTermsParams.create());
    }

    @NonNull
    @Override
    public String getMethod() {
        return "user.authentication.logout";
    }

    static class AcceptTermsParams extends Params {

        public static AcceptTermsParams create() {
            AcceptTermsParams acceptTermsParams = new AcceptTermsParams();
            return acceptTermsParams;
        }
    }
}

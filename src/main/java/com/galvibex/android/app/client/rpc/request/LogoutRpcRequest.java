/*
 * Builds the user.authentication.logout request, whose params object has no fields and whose id
 * stays null.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

public class LogoutRpcRequest extends BaseJsonRpcRequest {


    public LogoutRpcRequest() {
        super(LogoutParams.create());
    }

    @NonNull
    @Override
    public String getMethod() {
        return "user.authentication.logout";
    }

    static class LogoutParams extends Params {

        public static LogoutParams create() {
            return new LogoutParams();
        }
    }
}

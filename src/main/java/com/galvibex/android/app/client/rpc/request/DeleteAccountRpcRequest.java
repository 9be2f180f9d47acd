/*
 * Builds the user.deleteAccount request, sent with no id.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

public class DeleteAccountRpcRequest extends BaseJsonRpcRequest {


    public DeleteAccountRpcRequest() {
        super(DeleteAccountParams.create());
    }

    @NonNull
    @Override
    public String getMethod() {
        return "user.deleteAccount";
    }

    /**
     * Has no fields, so params serialize as an empty JSON object.
     */
    static class DeleteAccountParams extends Params {

        public static DeleteAccountParams create() {
            DeleteAccountParams deleteAccountParams = new DeleteAccountParams();
            return deleteAccountParams;
        }
    }
}

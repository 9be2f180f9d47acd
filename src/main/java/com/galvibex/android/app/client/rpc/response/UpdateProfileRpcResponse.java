/*
 * Maps the profile update reply, whose "result" object carries the updated user and a fresh token
 * set; the outer getters reach straight into it.
 */
package com.galvibex.android.app.client.rpc.response;

import com.galvibex.android.app.model.NewApiTokens;
import com.galvibex.android.app.model.profile.NewApiProfile;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileRpcResponse extends BaseJsonRpcResponse {

    @SerializedName("result")
    private NewUserResult user;

    /**
     * Both outer getters dereference the result, so call them only on a response that carries one.
     */
    public NewApiProfile getNewUser() {
        return user.getUser();
    }

    public NewApiTokens getTokens() {
        return user.getTokens();
    }

    public static class NewUserResult extends Result {

        @SerializedName("user")
        private NewApiProfile user;

        @SerializedName("tokens")
        private NewApiTokens tokens;

        public NewApiTokens getTokens() {
            return tokens;
        }

        public NewApiProfile getUser() {
            return user;
        }
    }
}

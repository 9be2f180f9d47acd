/*
 * Base for JSON-RPC 2.0 request bodies serialized by Gson: each carries the version "2.0", the
 * method returned by the subclass, an optional id and a subclass-specific params object.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public abstract class BaseJsonRpcRequest {

    private static final String RPC_VERSION = "2.0";

    @SerializedName("jsonrpc")
    private final String jsonRpc;

    @SerializedName("method")
    private final String method;

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "params")
    private final Params params;

    /**
     * The Constructor.
     * @param params not-null params object
     */
    BaseJsonRpcRequest(@NonNull Params params) {
        this(params, null);
    }

    /**
     * getMethod is called here before subclass fields are initialised, so an override must not
     * depend on subclass state; every override shown returns a constant.
     */
    BaseJsonRpcRequest(@NonNull Params params, @Nullable String id) {
        this.jsonRpc = RPC_VERSION;
        this.method = getMethod();
        this.params = params;
        this.id = id;
    }

    /**
     * @return JSON RPC method to be sent to the server
     */
    @NonNull
    public abstract String getMethod();

    public Params getParams() {
        return params;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Empty base; each request nests a subclass whose annotated fields become the "params" object.
     */
    public abstract static class Params {
    }
}

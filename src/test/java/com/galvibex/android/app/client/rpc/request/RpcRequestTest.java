/*
 * Serializes request objects with a plain Gson and checks the resulting JSON tree, so the
 * assertions cover the requests' field names and values as Gson sees them. One request is checked
 * for its protocol version, method, id and nested params; the other is checked for having no id.
 */
package com.galvibex.android.app.client.rpc.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** The JSON-RPC 2.0 body that each request class sends. */
public class RpcRequestTest {

    /**
     * A default Gson, with no naming policy and null fields left out.
     */
    private final Gson gson = new Gson();

    @Test
    public void kotlinRequestSendsItsMethodIdAndParams() {
        // lottoId 7, five numbers passed as an ArrayList, and bonus number 9.
        JsonObject body = gson.toJsonTree(new EnterLottoRpcRequest(7, new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5)), 9)).getAsJsonObject();

        assertEquals("2.0", body.get("jsonrpc").getAsString());
        assertEquals("lotto.enter", body.get("method").getAsString());
        // The id is compared with the companion's REQUEST_ID, read through its Kotlin getter.
        assertEquals(EnterLottoRpcRequest.Companion.getREQUEST_ID(), body.get("id").getAsString());
        JsonObject params = body.getAsJsonObject("params");
        assertEquals(7, params.get("lottoId").getAsInt());
        assertEquals(5, params.getAsJsonArray("numbers").size());
        assertEquals(9, params.get("bonusNumber").getAsInt());
    }

    @Test
    public void requestWithoutIdLeavesTheIdOut() {
        JsonObject body = gson.toJsonTree(new BuyExtraQuestsUsingGemsRpcRequest()).getAsJsonObject();

        assertEquals("gems.buyExtraQuests", body.get("method").getAsString());
        // Gson leaves null fields out by default, so a request without an id has no "id" key at
        // all.
        assertFalse(body.has("id"));
    }
}

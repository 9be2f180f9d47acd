/*
 * Uploads the events queued in shared preferences as one log-event RPC, then clears the queue or
 * keeps it depending on how the server answered.
 */
package app.util;

import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.client.rpc.request.LogEventRpcRequest;
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.exceptions.RpcClientException;

import app.log.Logger;

public class EventSender {

    /**
     * Returns at once when nothing is queued. A successful response clears the whole queue; on any
     * error other than an RpcClientException with code -32602, the queue is kept so a later call
     * sends the same events again.
     */
    public static void sendPendingEvents(final SharedPrefsHelper prefs, ApiNewService service) {
        if (prefs.getPendingEvents().size() == 0) {
            return;
        }

        ApiManager.execute(service.postBaseRpcOther(new LogEventRpcRequest(prefs.getPendingEvents())),
                new ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
                    @Override
                    public void onNext(BaseJsonRpcResponse jsonRpcResponse) {
                        Logger.info("Events was send");
                        prefs.clearPendingEvents();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Unable to log events");
                        // Events rejected as invalid params are dropped too
                        if (e instanceof RpcClientException
                                && ((RpcClientException) e).getCode() == -32602) {
                            prefs.clearPendingEvents();
                        }
                    }
                });
    }
}

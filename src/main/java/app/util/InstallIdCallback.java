/*
 * Handles the device-registration response started in AppUtils: success marks the stored push
 * token as uploaded, and failure clears that token so the next registration fetches a fresh one.
 */
package app.util;

import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse;
import app.log.Logger;

class InstallIdCallback extends ApiManager.SimpleCallback<BaseJsonRpcResponse> {

    @Override
    public void onNext(BaseJsonRpcResponse response) {
        PrefsStore.setPushTokenUploaded(true);
        Logger.logInfo("Install UUID sent on server successfully");
    }

    @Override
    public void onError(Throwable e) {
        PrefsStore.setPushToken(null);
        Logger.logError("Unable to send install UUID on server");
    }
}

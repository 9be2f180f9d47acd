// Stand-in: the Mintegral SDK (com.mbridge.msdk, not served), the members the mediation adapters
// call. An ad network with no fill here: init succeeds, every load fails with a NO_FILL message
// (in the SDK's "errorCode: .. errorMessage: .. errorMsg is .." form), nothing is shown, and the
// bid token is empty. Consent is kept as set.
package com.mbridge.msdk.out;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public static final String NOT_READY = "ad is not ready";
    private static final MBridgeSDK INSTANCE = new MBridgeSDK();
    private String appId;
    private Boolean consent;
    private Boolean doNotTrack;

    public interface SDKInitStatusListener {
        void onInitSuccess();

        void onInitFail(String errorMsg);
    }

    static MBridgeSDK getInstance() {
        return INSTANCE;
    }

    static String noFillMessage() {
        return "errorCode: 3 errorMessage: no ads available errorMsg is NO_FILL";
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> configuration = new HashMap<>();
        configuration.put("appId", appId);
        configuration.put("appKey", appKey);
        return configuration;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        appId = configuration.get("appId");
        listener.onInitSuccess();
    }

    public void setConsentStatus(Context context, int status) {
        consent = status == 1;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    public Boolean getConsent() {
        return consent;
    }

    public Boolean getDoNotTrack() {
        return doNotTrack;
    }
}

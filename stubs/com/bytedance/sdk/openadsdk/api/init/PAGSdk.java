// Stand-in: Pangle (com.bytedance.sdk.openadsdk, not served); see PAGConfig.java.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

public class PAGSdk {
    private static PAGConfig config;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    /**
     * Calls back at once, failing only on a null or empty app id, whereas Pangle's real init works
     * asynchronously.
     */
    public static void init(Context context, PAGConfig pagConfig, PAGInitCallback callback) {
        if (pagConfig.getAppId() == null || pagConfig.getAppId().isEmpty()) {
            callback.fail(4000, "app id is missing");
        } else {
            config = pagConfig;
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    /** The answer every load gets here. */
    public static void noFill(LoadError listener) {
        if (isInitSuccess()) listener.onError(20001, "no fill");
        else listener.onError(4000, "Pangle is not initialized");
    }

    public interface LoadError {
        void onError(int code, String message);
    }
}

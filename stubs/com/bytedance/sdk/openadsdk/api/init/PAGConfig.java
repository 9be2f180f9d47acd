// Stand-in: the Pangle SDK (com.bytedance.sdk.openadsdk, not served), the members the mediation
// adapters call. An ad network with no fill here: init succeeds, every load answers "no fill"
// (code 20001) through its load listener, nothing is shown. The privacy values are kept as set,
// as the SDK-wide settings here or on the config built for init.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private static int gdprConsent = -1;
    private static int doNotSell = -1;
    private static int childDirected = -1;
    private final String appId;
    private final boolean debugLog;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
        debugLog = builder.debugLog;
    }

    public static void setGDPRConsent(int consent) {
        gdprConsent = consent;
    }

    public static void setDoNotSell(int value) {
        doNotSell = value;
    }

    public static void setChildDirected(int value) {
        childDirected = value;
    }

    public static int getGDPRConsent() {
        return gdprConsent;
    }

    public static int getDoNotSell() {
        return doNotSell;
    }

    public static int getChildDirected() {
        return childDirected;
    }

    public String getAppId() {
        return appId;
    }

    public boolean getDebugLog() {
        return debugLog;
    }

    public static class Builder {
        private String appId;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            PAGConfig.setGDPRConsent(consent);
            return this;
        }

        public Builder setDoNotSell(int value) {
            PAGConfig.setDoNotSell(value);
            return this;
        }

        public Builder setChildDirected(int value) {
            PAGConfig.setChildDirected(value);
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}

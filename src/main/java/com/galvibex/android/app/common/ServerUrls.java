package com.galvibex.android.app.common;

public final class ServerUrls {
    public static String getWebSocketUrl() {
        return "https://ws.service.playfieldapp.example:3000/";
    }

    /**
     * The system property app.api.url points the app at another server (tests and the start
     * command use the stand-in server on this machine).
     */
    public static String getApiUrl() {
        return System.getProperty("app.api.url", "https://api.service.playfieldapp.example/");

    }
}

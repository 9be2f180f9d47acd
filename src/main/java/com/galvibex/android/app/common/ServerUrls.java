package com.galvibex.android.app.common;

public final class ServerUrls {
    public static String getWebSocketUrl() {
        return "http://ws.service.playfieldapp.example:3000/";
    }

    public static String getApiUrl() {
        return "https://api.service.playfieldapp.example/";

    }
}

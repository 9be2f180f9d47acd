/*
 * Links Android code to a game page running in a WebView. String constants name a user agent, a
 * callback URL prefix and action names. parseScore pulls the score text out of a URL. Each send
 * method injects a javascript: URL that calls a function on the page's gamee object, and does
 * nothing when the WebView is null.
 */
package com.galvibex.android.app.javascript;

import android.webkit.WebView;

public final class GameeJavaScript {
    public static final String USER_AGENT = "Gamee/1.0";

    public static final String CALLBACK = "gamee://";
    public static final String SCORE = "score";
    public static final String GAME_START = "game-start";
    public static final String REQUEST_CONTROLLER = "request-controller";
    public static final String GAME_LOADED = "game-loaded";
    public static final String GAME_OVER = "game-over";

    private GameeJavaScript() {
    }

    public static String parseScore(String url) {
        // Returns the part after the last slash, or "0" if there is none
        String pointsEarned = "0";
        int idx = url.lastIndexOf("/");
        if (idx != -1) {
            pointsEarned = url.substring(idx + 1);
        }
        return pointsEarned;
    }

    public static void sendStopEvent(WebView webView) {
        if (webView != null) {
            // loadUrl with a javascript: URL runs the script inside the page that is currently
            // loaded.
            webView.loadUrl("javascript:gamee.onStop()");
        }
    }

    public static void sendChangeEvent(WebView webView, double x, double y) {
        if (webView != null) {
            // Each coordinate is turned into text with String.valueOf before formatting, so it
            // always uses a dot as the decimal separator whatever the default locale. For x = 0.5
            // and y = 1.0 the script receives {x: 0.5, y: 1.0}.
            webView.loadUrl(String.format("javascript:gamee.controller.trigger('$change', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }

    public static void sendDownEvent(WebView webView, String button) {
        if (webView != null) {
            // The button name is placed between single quotes as a script string literal; button
            // "a" gives {button: 'a'}.
            webView.loadUrl(String.format("javascript:gamee.controller.trigger('$keydown', {button: '%s'})", button));
        }
    }

    public static void sendUpEvent(WebView webView, String button) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:gamee.controller.trigger('$keyup', {button: '%s'})", button));
        }
    }

    public static void sendTouchMoveEvent(WebView webView, double x, double y) {
        if (webView != null) {
            // The touch events reuse the position payload of sendChangeEvent, and only the event
            // name differs: $touchmove, $touchstart or $touchend.
            webView.loadUrl(String.format("javascript:gamee.controller.trigger('$touchmove', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }

    public static void sendTouchDownEvent(WebView webView, double x, double y) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:gamee.controller.trigger('$touchstart', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }

    public static void sendTouchUpEvent(WebView webView, double x, double y) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:gamee.controller.trigger('$touchend', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }

    public static void muteGame(WebView webView) {
        if (webView != null) {
            // Mute and unmute call their own page functions rather than triggering a controller
            // event.
            webView.loadUrl("javascript:gamee.onMute()");
        }
    }

    public static void unMuteGame(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:gamee.onUnmute()");
        }
    }

    public static void sendRestartEvent(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:gamee.onRestart()");
        }
    }

    public static void sendPauseEvent(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:gamee.onPause()");
        }
    }

    public static void sendResumeEvent(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:gamee.onResume()");
        }
    }

    public static void sendUnPauseEvent(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:gamee.onUnpause()");
        }
    }
}

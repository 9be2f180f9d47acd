/*
 * Sends the same controller events as GameeJavaScript, but addresses them to the page's
 * gamee._controller object instead of gamee.controller. Only controller events are present here,
 * and each method ignores a null WebView.
 */
package com.galvibex.android.app.javascript;

import android.webkit.WebView;

public final class GameeJavaScript2 {

    public static void sendChangeEvent(WebView webView, double x, double y) {
        if (webView != null) {
            // Coordinates pass through String.valueOf first, so the decimal separator is always a
            // dot; x = 2.5 gives x: 2.5.
            webView.loadUrl(String.format("javascript:gamee._controller.trigger('$change', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }

    public static void sendDownEvent(WebView webView, String button) {
        if (webView != null) {
            // The button text goes inside a single-quoted script string, for example {button:
            // 'a'}.
            webView.loadUrl(String.format("javascript:gamee._controller.trigger('$keydown', {button: '%s'})", button));
        }
    }

    public static void sendUpEvent(WebView webView, String button) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:gamee._controller.trigger('$keyup', {button: '%s'})", button));
        }
    }

    public static void sendTouchMoveEvent(WebView webView, double x, double y) {
        if (webView != null) {
            // The touch events reuse the change event's position payload under $touchmove,
            // $touchstart or $touchend.
            webView.loadUrl(String.format("javascript:gamee._controller.trigger('$touchmove', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }

    public static void sendTouchDownEvent(WebView webView, double x, double y) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:gamee._controller.trigger('$touchstart', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }

    public static void sendTouchUpEvent(WebView webView, double x, double y) {
        if (webView != null) {
            webView.loadUrl(String.format("javascript:gamee._controller.trigger('$touchend', {position: {x: %s, y: %s}})", String.valueOf(x), String.valueOf(y)));
        }
    }
}

/*
 * App-wide constants plus link getters. The support address and the wiki link are chosen on each
 * call from AppUtils.isStandaloneBuild(); the privacy policy and terms links are fixed strings.
 */
package com.galvibex.android.app.common;

import app.util.AppUtils;

/**
 * Application-specific constants
 */

public final class AppLinks {

    /**
     * Permissions requested for social login.
     */
    public static final String[] loginScopes = {"public_profile", "email"};

    public static int permissionRequestCode = 147;

    public static final Double boosterMultiplier = 1.5;

    /**
     * Returns one of two fixed addresses: the first for a standalone build, the second otherwise.
     * getWikiUrl below switches on the same check.
     */
    public static String getSupportEmail() {
        if (AppUtils.isStandaloneBuild()) {
            return "tropicalcrush@playfield.example";
        }
        return "prizes@playfield.example";
    }

    public static String getWikiUrl() {
        if (AppUtils.isStandaloneBuild()) {
            return "https://wiki.playfield.example/gameplay/cash-apps-tropical-crush-monkey-match-and-treasure-solitaire";
        }
        return "https://wiki.playfield.example/gameplay/playfield-prizes-faq";
    }

    public static String getPrivacyPolicyUrl() {
        return "https://prizes.playfield.example/privacy-policy?plain=true";
    }

    public static String getTermsOfServiceUrl() {
        return "https://prizes.playfield.example/terms-of-service?plain=true";
    }

}

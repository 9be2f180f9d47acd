/*
 * Outcomes of impression monitoring: a success, or one of three failures that each carry a fixed
 * code and message. The failure codes are 120000 for a banner not shown for the whole impression
 * time, 120001 for an obstructed banner and 120002 for a network that recorded no impression. Each
 * concrete outcome is a final class with a shared INSTANCE. No class here overrides equals, so ==
 * matches only the same object, while a type check matches any instance of that class.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public abstract class ImpressionResult {
    public ImpressionResult() {}

    /**
     * The int is ignored; each subclass passes 0 just to reach the no-argument constructor.
     */
    public ImpressionResult(int i) {
        this();
    }

    /**
     * Showing failures.
     */
    public abstract static class ImpressionFailure extends ImpressionResult {
        public final int code;
        @NotNull
        public final String message;

        /**
         * Code and message are stored as given; every shown subclass passes a fixed pair.
         */
        public ImpressionFailure(int code, String message) {
            super(0);
            this.code = code;
            this.message = message;
        }

        /**
         * The trailing int is ignored and only forwards to the two-argument constructor; each
         * failure subclass passes 0.
         */
        public ImpressionFailure(int code, String message, int i) {
            this(code, message);
        }

        public final int getCode() {
            return code;
        }

        /** Error code when the banner ad is not shown during the impression time  */
        public static final class BannerNotShown extends ImpressionResult.ImpressionFailure {
            @NotNull
            public static final ImpressionResult.ImpressionFailure.BannerNotShown INSTANCE = new ImpressionResult.ImpressionFailure.BannerNotShown();

            public BannerNotShown() {
                super(120000, "Banner ad view not shown for the whole impression time.", 0);
            }
        }

        /** Error code when the banner ad view is obstructed */
        public static final class BannerObstructed extends ImpressionResult.ImpressionFailure {
            @NotNull
            public static final ImpressionResult.ImpressionFailure.BannerObstructed INSTANCE = new ImpressionResult.ImpressionFailure.BannerObstructed();

            public BannerObstructed() {
                super(120001, "Banner ad view was obstructed.", 0);
            }
        }

        /** Error code when the network doesn't record an impression */
        public static final class NetworkNoImpression extends ImpressionResult.ImpressionFailure {
            @NotNull
            public static final ImpressionResult.ImpressionFailure.NetworkNoImpression INSTANCE = new ImpressionResult.ImpressionFailure.NetworkNoImpression();

            public NetworkNoImpression() {
                super(120002, "Network didn't record impression.", 0);
            }
        }

    }

    /**
     * Successful ending of the impression monitoring.
     */
    public static final class ImpressionSuccess extends ImpressionResult {
        @NotNull
        public static final ImpressionResult.ImpressionSuccess INSTANCE = new ImpressionResult.ImpressionSuccess();

        public ImpressionSuccess() {
            super(0);
        }
    }

}

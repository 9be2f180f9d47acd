/*
 * Seven ad event kinds; their ordinals run from 0 for MatchedRequest to 6 for Closed.
 */
package com.weldedor.android.xmediator.core.internal;

public enum EventType {
    MatchedRequest,
    UnmatchedRequest,
    Impression,
    ImpressionError,
    Click,
    EarnedReward,
    Closed
}

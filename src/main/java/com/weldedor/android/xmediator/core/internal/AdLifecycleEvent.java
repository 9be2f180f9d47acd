/*
 * Lists the eight events that can occur in an ad's lifecycle.
 */
package com.weldedor.android.xmediator.core.internal;

public enum AdLifecycleEvent {
    Load,
    Show,
    Destroy,
    RequestFailed,
    NoFill,
    Fill,
    Dismissed,
    FailedToShow
}

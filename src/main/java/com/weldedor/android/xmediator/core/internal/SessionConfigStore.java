/*
 * Holds the current session's id, ad unit, network and counter in atomic holders that any thread
 * can read and replace. It also keeps the two callbacks given at construction for ad unit and
 * network values. The store itself never calls them.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The current session's config values; the ad unit and network are also handed to their sinks.
 */
public final class SessionConfigStore {
    public final AtomicReference<String> sessionId = new AtomicReference<>();
    public final AtomicReference<String> adUnit = new AtomicReference<>();
    public final AtomicReference<String> network = new AtomicReference<>();
    /**
     * Starts at 0.
     */
    public final AtomicInteger counter = new AtomicInteger();
    public final Function1<String, Unit> adUnitSink;
    public final Function1<String, Unit> networkSink;

    public SessionConfigStore(Function1<String, Unit> adUnitSink, Function1<String, Unit> networkSink) {
        this.adUnitSink = adUnitSink;
        this.networkSink = networkSink;
    }
}

package com.weldedor.android.xmediator.core.internal;

/**
 * A session config writer implementation that replaces old values and forwards
 * the ad unit and network to their sinks.
 */
public final class SessionConfigWriterImpl implements SessionConfigWriter {
    public final SessionConfigStore store;

    public SessionConfigWriterImpl(SessionConfigStore store) {
        this.store = store;
    }

    @Override
    public final void setSessionId(String sessionId) {
        // The session id and counter only update the store; no sink is called.
        store.sessionId.set(sessionId);
    }

    @Override
    public final void setAdUnit(String adUnit) {
        // The store is written before the sink runs, so a sink that reads the store sees the new
        // ad unit.
        store.adUnit.set(adUnit);
        store.adUnitSink.invoke(adUnit);
    }

    @Override
    public final void setNetwork(String network) {
        store.network.set(network);
        store.networkSink.invoke(network);
    }

    @Override
    public final void setCounter(int counter) {
        store.counter.set(counter);
    }

}

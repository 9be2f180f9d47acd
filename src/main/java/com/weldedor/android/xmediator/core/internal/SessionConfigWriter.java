package com.weldedor.android.xmediator.core.internal;

/**
 * Writes the values of the current session's config.
 */
public interface SessionConfigWriter {
    void setSessionId(String sessionId);

    void setAdUnit(String adUnit);

    void setNetwork(String network);

    void setCounter(int counter);
}

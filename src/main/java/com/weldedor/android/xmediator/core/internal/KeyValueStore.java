package com.weldedor.android.xmediator.core.internal;

public interface KeyValueStore {
    /**
     * Returns a boxed Boolean, so callers should check for null before unboxing.
     */
    Boolean getFlag(int i);

    void removeValue(String str);
}

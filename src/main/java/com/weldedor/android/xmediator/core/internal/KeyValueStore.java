/*
 * Reads a boxed, possibly null Boolean flag by index and removes an entry by string.
 */
package com.weldedor.android.xmediator.core.internal;

public interface KeyValueStore {
    Boolean getFlag(int index);

    void removeValue(String value);
}

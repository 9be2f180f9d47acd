/*
 * Holds a list of string items: getItems returns a non-null List, while setItems takes a raw
 * ArrayList.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ItemsHolder {
    @NotNull
    List<String> getItems();

    void setItems(@NotNull ArrayList items);
}

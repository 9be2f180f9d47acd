/*
 * Maps the codes 1, 2 and 3 to BACKGROUND, FOREGROUND and UNKNOWN; any other code, such as 0, ends
 * in a NullPointerException from throw null.
 */
package com.weldedor.android.xmediator.core.internal;

public final class AppStateNames {
    public static String toName(int value) {
        if (value == 1) {
            return "BACKGROUND";
        }
        if (value == 2) {
            return "FOREGROUND";
        }
        if (value != 3) {
            throw null;
        }
        return "UNKNOWN";
    }
}

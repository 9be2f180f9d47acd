/*
 * Appends two parts to the given builder, changing it, and returns its whole text.
 */
package com.weldedor.android.xmediator.core.internal;

public final class StringConcat {
    public static String concat(StringBuilder string, String part, String otherPart) {
        return string.append(part).append(otherPart).toString();
    }
}

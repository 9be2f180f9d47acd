/*
 * Provides debug and warning logging entry points whose bodies are empty, so every call is a
 * no-op.
 */
package app.util;

public final class DebugLog {
    public static void logDebug(String logTag, String message) {
    }

    public static void logWarning(String logTag, String message) {
    }
}

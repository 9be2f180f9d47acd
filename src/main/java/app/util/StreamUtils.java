package app.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes streams in finally blocks: a null stream is skipped and a failure to close is ignored.
 */
public final class StreamUtils {

    private StreamUtils() { }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeInputQuietly(InputStream input) {
        closeQuietly(input);
    }

    public static void closeOutputQuietly(OutputStream output) {
        closeQuietly(output);
    }
}

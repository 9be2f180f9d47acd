/*
 * Copies an InputStream into a file through a buffer borrowed from a Glide ArrayPool, and reports
 * success as a boolean instead of throwing. The buffer goes back to the pool in the finally block,
 * so each call takes and returns one array.
 */
package app.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class StreamEncoder implements Encoder<InputStream> {
    private static final String TAG = "StreamEncoder";

    private final ArrayPool bufferPool;

    public StreamEncoder(ArrayPool bufferPool) {
        this.bufferPool = bufferPool;
    }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        // Borrowed from the pool; it is handed back via put in finally even when copying fails.
        final byte[] buffer = bufferPool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            // read returns -1 at end of stream. Writing only the first read bytes keeps stale data
            // from earlier passes out of the file.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closing inside the try lets a close failure count as an encode failure. The finally
            // block closes again to cover paths where an exception skipped this line.
            os.close();
            success = true;
        } catch (IOException e) {
            // The error is logged only when DEBUG logging is enabled for the tag, then swallowed,
            // so callers see only a false return.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            bufferPool.put(buffer);
        }
        return success;
    }
}

// Adapter: media3's ParsableByteArray (served: androidx.media3 media3-common) under the name that
// app.dvb.DvbSubtitleDecoder reads its initialization data with.
package buffer;

import androidx.media3.common.util.ParsableByteArray;

public final class ByteReader {
    private final ParsableByteArray data;

    public ByteReader(byte[] data) {
        this.data = new ParsableByteArray(data);
    }

    /** The next two bytes as a big-endian unsigned number. */
    public int readUnsignedShort() {
        return data.readUnsignedShort();
    }
}

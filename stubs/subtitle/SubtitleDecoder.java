// Adapter: media3's SimpleSubtitleDecoder (served: androidx.media3 media3-extractor) under the name
// that app.dvb.DvbSubtitleDecoder extends; the library runs the decoder's buffers and calls decode.
package subtitle;

import androidx.media3.extractor.text.SimpleSubtitleDecoder;

public abstract class SubtitleDecoder extends SimpleSubtitleDecoder {
    protected SubtitleDecoder(String name) {
        super(name);
    }

    /** Decodes the first length bytes of data; reset tells that the stream was reset before it. */
    @Override
    protected abstract SubtitleOutput decode(byte[] data, int length, boolean reset);
}

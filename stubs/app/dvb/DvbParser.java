// Adapter: media3's DvbParser (served: androidx.media3 media3-extractor) in the form that
// app.dvb.DvbSubtitleDecoder uses: built from the subtitle and ancillary page ids, parse gives the
// subtitle of one sample.
package app.dvb;

import androidx.media3.extractor.text.Subtitle;

import java.util.Collections;

final class DvbParser {
    private final androidx.media3.extractor.text.dvb.DvbParser parser;

    DvbParser(int subtitlePageId, int ancillaryPageId) {
        // media3 takes the two ids as its initialization data: two big-endian 16-bit numbers
        byte[] ids = {(byte) (subtitlePageId >> 8), (byte) subtitlePageId,
                (byte) (ancillaryPageId >> 8), (byte) ancillaryPageId};
        parser = new androidx.media3.extractor.text.dvb.DvbParser(Collections.singletonList(ids));
    }

    void reset() {
        parser.reset();
    }

    /** The subtitle in the first length bytes of data. */
    Subtitle parse(byte[] data, int length) {
        return parser.parseToLegacySubtitle(data, 0, length);
    }
}

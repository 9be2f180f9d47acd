package app.dvb;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.text.SimpleSubtitleDecoder;
import androidx.media3.extractor.text.Subtitle;

import java.util.List;

/** A {@link SimpleSubtitleDecoder} for DVB. */
public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {

  private final DvbParser parser;

  /**
   * @param initializationData The first element holds the subtitle page id followed by the
   *     ancillary page id.
   */
  public DvbSubtitleDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // The first element needs at least four bytes: two unsigned 16-bit ids, each 0 to 65535.
    ParsableByteArray initializationBuffer = new ParsableByteArray(initializationData.get(0));
    int subtitlePageId = initializationBuffer.readUnsignedShort();
    int ancillaryPageId = initializationBuffer.readUnsignedShort();
    parser = new DvbParser(subtitlePageId, ancillaryPageId);
  }

  @Override
  protected Subtitle decode(byte[] data, int length,
      boolean reset) {
    if (reset) {
      // Parser state is cleared before this packet so earlier data does not carry over.
      parser.reset();
    }
    return parser.parse(data, length);
  }
}

package app.dvb;

import buffer.ByteReader;

import java.util.List;

import subtitle.SubtitleDecoder;
import subtitle.SubtitleOutput;

/** A {@link SubtitleDecoder} for DVB. */
public final class DvbSubtitleDecoder extends SubtitleDecoder {

  private final DvbParser parser;

  /**
   * @param initializationData The first element holds the subtitle page id followed by the
   *     ancillary page id.
   */
  public DvbSubtitleDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // The first element needs at least four bytes: two unsigned 16-bit ids, each 0 to 65535.
    ByteReader initializationBuffer = new ByteReader(initializationData.get(0));
    int subtitlePageId = initializationBuffer.readUnsignedShort();
    int ancillaryPageId = initializationBuffer.readUnsignedShort();
    parser = new DvbParser(subtitlePageId, ancillaryPageId);
  }

  @Override
  protected SubtitleOutput decode(byte[] data, int offset,
      boolean reset) {
    if (reset) {
      // Parser state is cleared before this packet so earlier data does not carry over.
      parser.reset();
    }
    return new DvbSubtitle(parser.parse(data, offset));
  }
}

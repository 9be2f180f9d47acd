// Adapter: the subtitle of one DVB sample as app.dvb.DvbSubtitleDecoder returns it: the Subtitle
// that media3's parser made (see DvbParser), as a SubtitleOutput.
package app.dvb;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.Subtitle;

import java.util.List;

import subtitle.SubtitleOutput;

final class DvbSubtitle implements SubtitleOutput {
    private final Subtitle subtitle;

    DvbSubtitle(Subtitle subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return subtitle.getNextEventTimeIndex(timeUs);
    }

    @Override
    public int getEventTimeCount() {
        return subtitle.getEventTimeCount();
    }

    @Override
    public long getEventTime(int index) {
        return subtitle.getEventTime(index);
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return subtitle.getCues(timeUs);
    }
}

// Adapter: media3's Subtitle (served: androidx.media3 media3-extractor) under the name that
// app.dvb's decoder returns: the cues of a decoded sample and the times at which they change.
package subtitle;

import androidx.media3.extractor.text.Subtitle;

public interface SubtitleOutput extends Subtitle {
}

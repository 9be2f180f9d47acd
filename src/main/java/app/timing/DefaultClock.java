package app.timing;

import android.os.SystemClock;

/**
 * The clock ClockModule provides by default: the device's elapsed-realtime clock.
 */
public class DefaultClock implements Clock {

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}

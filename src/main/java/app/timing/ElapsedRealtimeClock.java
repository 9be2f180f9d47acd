/*
 * Reports time as SystemClock.elapsedRealtime, which counts milliseconds since boot, including
 * deep sleep.
 */
package app.timing;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {

    public ElapsedRealtimeClock() {
    }

    /**
     * @see SystemClock#elapsedRealtime()
     */
    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}

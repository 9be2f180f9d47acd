package app.timing;

/**
 * The time source ClockModule provides.
 */
public interface Clock {

    /**
     * Milliseconds since boot, deep sleep included.
     */
    long elapsedRealtime();
}

/*
 * Supplies the two Clock implementations, DefaultClock and an elapsed-realtime clock.
 */
package app.timing;

public abstract class ClockModule {

    static Clock provideClock() {
        return new DefaultClock();
    }

    static Clock provideSystemClock() {
        return new ElapsedRealtimeClock();
    }
}

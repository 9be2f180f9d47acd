/*
 * A Dagger factory that hands out the Clock from ClockModule.provideClock and fails with a message
 * if that is null. create returns one shared instance, which is held in a lazily loaded holder
 * class.
 */
package app.timing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClockProvider implements Factory<Clock> {
  @Override
  public Clock get() {
    return provideClockInstance();
  }

  public static ClockProvider create() {
    return ClockProvider.InstanceHolder.INSTANCE;
  }

  public static Clock provideClockInstance() {
    return Preconditions.checkNotNull(ClockModule.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final ClockProvider INSTANCE = new ClockProvider();
  }
}

/**
 * The BuildConfig that this adapter module's build generates (not run here), in its form; the
 * debugging suite reads VERSION_NAME, the adapter's version ("Unknown" where the adapter names none).
 */
package com.drabenex.xmediator.mediation.unity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.drabenex.xmediator.mediation.unity";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String VERSION_NAME = "Unknown";
}

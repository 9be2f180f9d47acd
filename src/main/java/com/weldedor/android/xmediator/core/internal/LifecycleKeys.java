/*
 * Keys for device and app properties, grouped by prefix: connection, memory, hardware, software,
 * lifecycle status, crash and ANR totals, and the web view package. Each key's string form comes
 * from LifecycleKeyNames.of rather than from the constant name, so anything that prints or
 * serializes a key through toString gets that mapped text.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public enum LifecycleKeys {
    CONNECTION_TYPE,
    UPSTREAM,
    DOWNSTREAM,
    MEMORY_TOTAL,
    MEMORY_FREE,
    MEMORY_FREE_PERCENTAGE,
    MEMORY_THRESHOLD,
    MEMORY_APP_MAX,
    MEMORY_APP_USAGE,
    MEMORY_HEAP_JAVA_USAGE,
    MEMORY_HEAP_CODE_USAGE,
    MEMORY_HEAP_NATIVE_USAGE,
    MEMORY_HEAP_SYSTEM_USAGE,
    MEMORY_HEAP_OTHER_USAGE,
    MEMORY_HEAP_GRAPHIC_USAGE,
    MEMORY_APP_FREE_PERCENTAGE,
    MEMORY_HEAP_STACK_USAGE,
    HARDWARE_DEVICE,
    HARDWARE_MANUFACTURER,
    HARDWARE_MODEL,
    HARDWARE_ORIENTATION,
    HARDWARE_PRODUCT,
    HARDWARE_BRAND,
    HARDWARE_DISPLAY,
    HARDWARE_BOARD,
    HARDWARE_TYPE,
    HARDWARE_TAGS,
    HARDWARE_HOST,
    HARDWARE_DENSITY_DPI,
    HARDWARE_PIXELS_HEIGHT,
    HARDWARE_PIXELS_WIDTH,
    HARDWARE_HWD,
    SOFTWARE_OS_VERSION,
    SOFTWARE_OS_VERSION_INCREMENTAL,
    SOFTWARE_OS_VERSION_SECURITY_PATCH,
    SOFTWARE_OS_VERSION_RELEASE,
    SOFTWARE_OS_VERSION_CODENAME,
    SOFTWARE_OS_VERSION_PREVIEW_SDK_INT,
    SOFTWARE_USER_AGENT,
    SOFTWARE_COUNTRY,
    SOFTWARE_LANGUAGE,
    LIFECYCLE_APP_VISIBILITY,
    LIFECYCLE_STATUS,
    TOTAL_ANR,
    TOTAL_CRASH,
    WEB_VIEW_PACKAGE_NAME,
    WEB_VIEW_PACKAGE_VERSION;

    @Override
    @NotNull
    public final String toString() {
        // name() still returns the constant name and valueOf still expects it, so a string
        // produced here will not round-trip through valueOf unless the mapping happens to match.
        return LifecycleKeyNames.of(this);
    }
}

package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.papertrail.LogConfig;

/**
 * The remote log settings that the init config left on the device.
 */
public interface LogSettings {
    LogConfig getLogConfig();

    /**
     * True once remote log settings have been stored.
     */
    boolean isEnabled();
}

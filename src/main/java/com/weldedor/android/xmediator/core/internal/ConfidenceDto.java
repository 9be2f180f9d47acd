/*
 * Gson-mapped pair of long values read from the "threshold" and "timeout" keys, with plain getters
 * and with equals, hashCode and toString built from both fields.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ConfidenceDto {

    @SerializedName("threshold")
    private final long threshold;

    @SerializedName("timeout")
    private final long timeout;

    /**
     * Takes timeout first and threshold second, the reverse of the field declaration order, so
     * positional callers must follow this signature.
     */
    public ConfidenceDto(long timeout, long threshold) {
        this.timeout = timeout;
        this.threshold = threshold;
    }

    public final long getThreshold() {
        return this.threshold;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    @Override
    @NotNull
    public final String toString() {
        return "ConfidenceDTO(timeout=" + this.timeout + ", threshold=" + this.threshold + ')';
    }

    @Override
    public final int hashCode() {
        // Example: timeout 5 and threshold 2 give 5 * 31 + 2 = 157, since Long.hashCode of a small
        // non-negative long equals the value itself.
        return (Long.hashCode(this.timeout) * 31) + Long.hashCode(this.threshold);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfidenceDto)) {
            return false;
        }
        ConfidenceDto confidenceDto = (ConfidenceDto) obj;
        return this.timeout == confidenceDto.timeout && this.threshold == confidenceDto.threshold;
    }
}

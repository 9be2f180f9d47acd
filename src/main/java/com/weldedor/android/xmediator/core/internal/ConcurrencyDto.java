/*
 * Gson-mapped form of the concurrency setting, read from the "parallelism" key and turned into a
 * Concurrency by toConcurrency; equals and hashCode compare only that field.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ConcurrencyDto {

    /**
     * The field is non-final and the class has only the implicit no-argument constructor, so an
     * absent key keeps the value at 0 and toConcurrency then yields Concurrency(parallelism=0).
     */
    @SerializedName("parallelism")
    private int parallelism;

    @NotNull
    public final Concurrency toConcurrency() {
        return new Concurrency(this.parallelism);
    }

    @Override
    @NotNull
    public final String toString() {
        return "ConcurrencyDTO(parallelism=" + this.parallelism + ')';
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.parallelism);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConcurrencyDto)) {
            return false;
        }
        return this.parallelism == ((ConcurrencyDto) obj).parallelism;
    }
}

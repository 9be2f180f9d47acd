/*
 * Gson-mapped placement size read from the "width" and "height" keys, with equals, hashCode and
 * toString built from both fields.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PlacementSizeDto {

    @SerializedName("height")
    private final int height;

    @SerializedName("width")
    private final int width;

    /**
     * Width comes before height here, matching the order in toString's output.
     */
    public PlacementSizeDto(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    @NotNull
    public final String toString() {
        return "PlacementSizeDTO(width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public final int hashCode() {
        // Example: 320 by 50 hashes to 320 * 31 + 50 = 9970, while the swapped pair gives 50 * 31
        // + 320 = 1870, so width and height are not interchangeable.
        return (Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlacementSizeDto)) {
            return false;
        }
        PlacementSizeDto placementSizeDto = (PlacementSizeDto) obj;
        return this.width == placementSizeDto.width && this.height == placementSizeDto.height;
    }
}

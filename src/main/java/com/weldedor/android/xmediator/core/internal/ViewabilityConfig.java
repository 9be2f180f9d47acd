/*
 * Gson target for viewability settings; toConfig turns it into a ViewabilityConfiguration, filling
 * each absent optional field from a default or another field.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * Used to parse json.
 */
public final class ViewabilityConfig {
    /**
     * Primitive, so an absent min_view_time is 0 and toConfig does not replace it.
     */
    @SerializedName("min_view_time")
    private long minViewTime;
    @SerializedName("interval")
    private Long interval;
    @SerializedName("min_view_perc")
    private Float minViewPerc;
    @SerializedName("min_view_points")
    private Long minViewPoints;
    @SerializedName("use_network_callback")
    private Boolean useNetworkCallback;
    @SerializedName("view_error_threshold")
    private Long viewErrorThreshold;

    @NotNull
    public final ViewabilityConfiguration toConfig() {
        long minViewTime = this.minViewTime;
        Long interval = this.interval;
        // An absent interval takes the interval of ViewabilityConfiguration's DEFAULT.
        long resolvedInterval = interval != null ? interval.longValue() : ViewabilityConfiguration.Companion.getDEFAULT().getInterval();
        Long minViewPoints = this.minViewPoints;
        Float minViewPerc = this.minViewPerc;
        Limit minVisibleArea;
        // Points take priority over percentage: with min_view_points 50 and min_view_perc 0.5 both
        // set, the limit is Points(50). The DEFAULT visible area is used only when neither is set.
        if (minViewPoints != null) {
            long points = minViewPoints;
            minVisibleArea = new Limit.Points(points);
        } else if (minViewPerc != null) {
            float percentage = minViewPerc;
            minVisibleArea = new Limit.Percentage(percentage);
        } else {
            minVisibleArea = ViewabilityConfiguration.Companion.getDEFAULT().getMinVisibleArea();
        }
        Boolean useNetworkCallback = this.useNetworkCallback;
        // An absent use_network_callback counts as false.
        boolean resolvedUseNetworkCallback = useNetworkCallback != null ? useNetworkCallback.booleanValue() : false;
        Long viewErrorThreshold = this.viewErrorThreshold;
        // An absent view_error_threshold falls back to min_view_time; e.g. a min_view_time of 1000
        // gives a threshold of 1000.
        long resolvedViewErrorThreshold = viewErrorThreshold != null ? viewErrorThreshold.longValue() : this.minViewTime;
        return new ViewabilityConfiguration(minViewTime, resolvedInterval, minVisibleArea, resolvedUseNetworkCallback, resolvedViewErrorThreshold);
    }

}

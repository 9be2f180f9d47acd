/*
 * Reads consent data: a version, indexed flags and legitimate-interest values, purposes, vendors
 * and the TC string.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ConsentInfoReader {
    int getVersion();

    Boolean getFlag(int index);

    String getPurposes();

    Boolean getLegitimateInterest(int index);

    String getVendors();

    String getTcString();
}

/*
 * Room entity mapped to the impression_details table, declared with no fields.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.Entity;

@Entity(tableName = "impression_details")
public final class ImpressionDetailsEntity {}

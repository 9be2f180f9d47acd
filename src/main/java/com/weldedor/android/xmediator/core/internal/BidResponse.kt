package com.weldedor.android.xmediator.core.internal

/**
 * The bid answer that AppInitializer.configure applies.
 */
internal class BidResponse

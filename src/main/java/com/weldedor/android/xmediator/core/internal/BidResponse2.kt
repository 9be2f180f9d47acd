package com.weldedor.android.xmediator.core.internal

/**
 * The bid answer that AppInitializer.configure applies; the first commit reads none of its members.
 */
internal class BidResponse2

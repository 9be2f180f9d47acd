package com.weldedor.android.xmediator.core.di

import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import com.weldedor.android.xmediator.core.domain.context.TopActivityProvider
import com.weldedor.android.xmediator.core.internal.NotifiedEcpmService

/**
 * What XMediatorAds was started with, read when its placements create their ads.
 */
internal object DIComponent {
    val topActivityProvider = TopActivityProvider()
    var activityProvider: ActivityProvider = topActivityProvider
    var test: Boolean = false
    var verbose: Boolean = false
    val notifiedEcpmService = NotifiedEcpmService()
}

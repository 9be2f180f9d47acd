/*
 * Applies the same consent conversions as ConsentPangle to a PAGConfig.Builder; null GDPR or
 * do-not-sell values leave the builder untouched, while a null child-directed value still sets -1.
 */
@file:JvmName("ConsentPangleKt")

package com.drabenex.xmediator.mediation.pangle.utils

import com.bytedance.sdk.openadsdk.api.init.PAGConfig

internal fun PAGConfig.Builder.setHasUserConsentInternal(hasUserConsent: Boolean?) {
    hasUserConsent?.let { setGDPRConsent(ConsentPangle.toPangleGDPR(hasUserConsent)) }
}

internal fun PAGConfig.Builder.setDoNotSellInternal(doNotSell: Boolean?) {
    doNotSell?.let { setDoNotSell(ConsentPangle.toPangleCCPA(doNotSell)) }
}

internal fun PAGConfig.Builder.setChildDirectedInternal(isChildDirected: Boolean?) {
    setChildDirected(ConsentPangle.toPangleChildDirected(isChildDirected))
}

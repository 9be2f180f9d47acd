// Stand-in: AppsFlyer's ad-revenue module (com.appsflyer:adrevenue, not served), the call
// AnalyticsEvents makes. An ad-revenue reporting service is not rebuilt here: the report goes
// nowhere. (AnalyticsEvents also logs each impression through the served AppsFlyerLib.)
package com.appsflyer.adrevenue

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import java.util.Currency

object AppsFlyerAdRevenue {
    @JvmStatic
    fun logAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: MediationNetwork,
        currency: Currency,
        revenue: Double,
        additionalParameters: Map<String, String>?
    ) {
    }
}

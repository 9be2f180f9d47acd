// Stand-in: AppsFlyer ad-revenue's ad type (not served); see AppsFlyerAdRevenue.kt.
package com.appsflyer.adrevenue.adnetworks

enum class AppsFlyerAdNetworkEventType { REWARDED }

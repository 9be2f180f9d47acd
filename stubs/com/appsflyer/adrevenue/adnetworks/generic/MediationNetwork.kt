// Stand-in: AppsFlyer ad-revenue's mediation network (not served); see AppsFlyerAdRevenue.kt.
package com.appsflyer.adrevenue.adnetworks.generic

enum class MediationNetwork { customMediation }

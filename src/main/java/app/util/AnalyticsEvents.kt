/*
 * Sends app events to AppsFlyer through one shared companion object, which callers can reach by
 * its name or through the logger field. Most helpers build a string-keyed map of af_ parameters
 * and pass it to logEvent, while logPurchase calls AppsFlyerLib directly in the same way. Ad
 * revenue is reported twice: once as a custom event and once through the AppsFlyer ad revenue
 * add-on.
 */
package app.util

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.drabenex.xmediator.core.api.entities.ImpressionData
import java.util.Currency
import java.util.Locale

class AnalyticsEvents {

    companion object AnalyticsLogger {
        /** The companion itself, for callers that name it logger. */
        @JvmField
        val logger: AnalyticsLogger = this

        /**
         * Constants kept here for callers; of these, only level5ReachedEvent is read inside this
         * object.
         */
        val facebookSource: String = "facebook"
        val googleSource: String = "google"
        val emailSource: String = "email"

        val interstitialType: String = "interstitial"
        val rewardedType: String = "rewarded"

        val level5ReachedEvent: String = "user_reached_level_5"

        fun logAdClick(context: Context, type: String) {
            var eventValues: HashMap<String, Any> = HashMap()
            eventValues["af_adrev_ad_type"] = type
            logEvent(context, "af_ad_click", eventValues)
        }

        fun logAdView(context: Context, type: String) {
            var eventValues: HashMap<String, Any> = HashMap()
            eventValues["af_adrev_ad_type"] = type
            logEvent(context, "af_ad_view", eventValues)
        }

        /**
         * Revenue is put in as a Double and currency as the caller's string, without any check.
         */
        fun logPurchase(context: Context, itemSku: String, itemType: String, revenue: Double, currency: String) {
            var eventValues: HashMap<String, Any> = HashMap()
            eventValues["af_content_id"] = itemSku
            eventValues["af_content_type"] = itemType
            eventValues["af_revenue"] = revenue
            eventValues["af_currency"] = currency

            AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValues)
        }

        /**
         * Currency is fixed to USD in both reports, and ad_type is always the string of
         * AppsFlyerAdNetworkEventType.REWARDED, whatever ad produced the impression.
         */
        fun logAdRevenue(context: Context, adInfo: ImpressionData, adPlace: String?){
            val log: HashMap<String, Any> = HashMap()
            log["event_revenue_currency"] = "USD"
            log["event_revenue"]= adInfo.revenue
            var type = AppsFlyerAdNetworkEventType.REWARDED
            log["ad_type"] = type.toString()
            log["ecpm_payload"] = adInfo.ecpm
            log["mediation_network"] = "customMediation"
            log["monetization_network"]= adInfo.networkName
            // placement is added only when adPlace is non-null, since the map's values are
            // non-null.
            if (adPlace != null) {
                log["placement"] = adPlace!!
            }
            AppsFlyerLib.getInstance().logEvent(context, "af_ad_revenue_event", log)


            // The add-on call takes only string values, so ecpm is turned into text here, while
            // the first map kept the raw value.
            val logData = HashMap<String, String>()
            logData["event_revenue_currency"] = "USD"
            logData["ad_type"] = type.toString()
            if (adPlace != null) {
                logData.put("placement", adPlace!!)
            }
            logData["ecpm_payload"] = adInfo.ecpm.toString()

            AppsFlyerAdRevenue.logAdRevenue(
                "X3M",
                MediationNetwork.customMediation,
                Currency.getInstance(Locale.US),
                adInfo.revenue.toDouble(),
                logData
            )
        }

        fun logRegistration(context: Context, registrationMethod: String) {
            var eventValues: HashMap<String, Any> = HashMap()
            eventValues["af_registration_method"] = registrationMethod
            logEvent(context, "af_complete_registration", eventValues)
        }

        /**
         * A null map sends the event with no parameters, as logLogin and logLevel5Reached do.
         */
        fun logEvent(context: Context, eventName: String, eventValues: HashMap<String, Any>?) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues)
        }

        fun logLogin(context: Context) {
            logEvent(context, "af_login", null)
        }

        fun logLevel5Reached(context: Context) {
            logEvent(context, level5ReachedEvent, null)
        }
    }
}

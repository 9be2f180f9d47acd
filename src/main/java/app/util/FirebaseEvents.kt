/*
 * Sends named events to Firebase Analytics. Each helper builds a Bundle of parameters and passes
 * it, with a fixed event name, to logEvent. Events with no data send an empty Bundle rather than
 * null. Every helper except logBannerCtaClicked is @JvmStatic, so Java can call it on the class
 * directly.
 */
package app.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEvents {

    @JvmStatic
    fun logAccountDeleted(context: Context) {
        logEvent(context, "account_deleted", Bundle())
    }

    /**
     * Records one ad impression with currency fixed to USD; adUnit goes in as ad_format and
     * adNetwork as ad_source.
     */
    @JvmStatic
    fun logAdImpression(
        context: Context,
        adNetwork: String,
        adUnit: String,
        value: Double,
        platform: String
    ) {
        // apply fills the new Bundle in place and returns it, so the Bundle can be built inline as
        // the argument.
        logEvent(context, "ad_impression", Bundle().apply {
            putString("ad_platform", platform)
            putString("ad_source", adNetwork)
            putString("ad_format", adUnit)
            putString("currency", "USD")
            // value is put as a double, so fractional amounts keep their precision.
            putDouble("value", value)
        })
    }

    @JvmStatic
    fun logAdPlayed(context: Context) {
        logEvent(context, "ad_played", Bundle())
    }

    /**
     * Unlike logAdImpression, this sends only the amount, with no currency parameter.
     */
    @JvmStatic
    fun logAdRevenue(context: Context, value: Double) {
        logEvent(context, "ad_revenue", Bundle().apply {
            putDouble("value", value)
        })
    }

    @JvmStatic
    fun logDrawClaimed(context: Context) {
        logEvent(context, "draw_claimed", Bundle())
    }

    @JvmStatic
    fun logDrawEntered(context: Context) {
        logEvent(context, "draw_entered", Bundle())
    }

    @JvmStatic
    fun logDrawIncreased(context: Context) {
        logEvent(context, "draw_increased", Bundle())
    }

    @JvmStatic
    fun logDrawOpened(context: Context) {
        logEvent(context, "draw_opened", Bundle())
    }

    @JvmStatic
    fun logGameplayLose(context: Context) {
        logEvent(context, "gameplay_lose", Bundle())
    }

    @JvmStatic
    fun logGameplayOpen(context: Context) {
        logEvent(context, "gameplay_open", Bundle())
    }

    @JvmStatic
    fun logGameplayStart(context: Context) {
        logEvent(context, "gameplay_start", Bundle())
    }

    @JvmStatic
    fun logGameplaySuccess(context: Context) {
        logEvent(context, "gameplay_success", Bundle())
    }

    @JvmStatic
    fun logLoginScreenShown(context: Context) {
        logEvent(context, "login_screen_shown", Bundle())
    }

    @JvmStatic
    fun logLevelClaimed(context: Context) {
        logEvent(context, "level_claimed", Bundle())
    }

    @JvmStatic
    fun logLevelReached(context: Context) {
        logEvent(context, "level_reached", Bundle())
    }

    @JvmStatic
    fun logGuestLoginCompleted(context: Context) {
        logEvent(context, "guest_login_completed", Bundle())
    }

    @JvmStatic
    fun logRegistrationCompleted(context: Context) {
        logEvent(context, "registration_completed", Bundle())
    }

    /**
     * isCarousel is stored as an int, true as 1 and false as 0, and carouselPosition is passed as
     * given with no range check.
     */
    @JvmStatic
    fun logDashboardPromo(context: Context, promoId: Int, isCarousel: Boolean, carouselPosition: Int) {
        logEvent(context, "dashboard_promo", Bundle().apply {
            putInt("promo_id", promoId)
            putInt("is_carousel", if(isCarousel) 1 else 0)
            putInt("carousel_position", carouselPosition)
        })
    }

    /**
     * This event and the wheel events below carry no parameters, only their names.
     */
    @JvmStatic
    fun logTicketsMultiplied(context: Context){
        logEvent(context, "tickets_multiplied", Bundle())
    }

    @JvmStatic
    fun logWocSpinned(context: Context){
        logEvent(context, "woc_spinned", Bundle())
    }

    @JvmStatic
    fun logWofOpened(context: Context){
        logEvent(context, "wof_opened", Bundle())
    }

    @JvmStatic
    fun logWofSpinned(context: Context){
        logEvent(context, "wof_spinned", Bundle())
    }

    fun logBannerCtaClicked(context: Context, campaignId: String) {
        logEvent(context, "banner_cta_clicked", Bundle().apply {
            putString("campaign_id", campaignId)
        })
    }

    /**
     * Looks up the FirebaseAnalytics instance for the context on every call rather than caching
     * it; every helper above goes through here.
     */
    @JvmStatic
    fun logEvent(context: Context, name: String, bundle: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
    }

}

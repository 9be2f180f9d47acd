package app

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import playstore.BillingService

/**
 * The stand-in Play Store (stubs/playstore) on Robolectric's device, as a phone has the Play Store
 * installed: the package com.android.vending with its billing service, which binds to BillingService.
 */
object PlayStore {

    @JvmStatic
    fun install(app: Application) {
        val service = ComponentName(BillingService.PACKAGE, BillingService::class.java.name)
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = BillingService.PACKAGE })
        packages.addServiceIfNotPresent(service)
        packages.addIntentFilterForService(service, IntentFilter(BillingService.ACTION))
        val bind = Intent(BillingService.ACTION).setPackage(BillingService.PACKAGE).setComponent(service)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, BillingService(app))
        // Google Play services are not here: AppsFlyer, seeing the Play Store, asks them for the advertising id.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
    }

    /**
     * Goes through a purchase that the app has launched from [screen], as the phone runs it: Play
     * Billing's ProxyBillingActivity opens the Play Store's purchase screen and hands its answer to
     * the app. [charged] learns the answer's purchase token first (Google charges it only in tests).
     */
    fun purchase(screen: Activity, charged: (token: String) -> Unit) {
        val proxy = start(shadowOf(screen).nextStartedActivity)
        val store = shadowOf(start(shadowOf(proxy).nextStartedActivity))
        charged(JSONObject(store.resultIntent.getStringExtra("INAPP_PURCHASE_DATA")!!).getString("purchaseToken"))
        shadowOf(proxy).callOnActivityResult(shadowOf(proxy).lastIntentSenderRequest.requestCode, store.resultCode, store.resultIntent)
    }

    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
}

package com.weldedor.android.xmediator.core

import android.app.Activity
import android.os.Looper
import app.ServerTest
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the SDK answers on other threads), for at most 10 s. */
fun awaitMain(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
}

/** Starts the SDK with the app's settings, against the ad stand-in that ServerTest starts; returns its init result. */
fun startSdk(activity: Activity): InitResult? {
    var initResult: InitResult? = null
    XMediatorAds.startWith(
        activity, "app-key", InitSettings(UserProperties("0"), ConsentInformation(true, null, null, false), null, "1.4.0", false)
    ) { initResult = it }
    awaitMain { initResult != null }
    return initResult
}

/** The SDK's tests: the stand-in servers that ServerTest starts run while the class runs. */
abstract class SdkTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = ServerTest.startServer()

        @AfterClass
        @JvmStatic
        fun stopServer() = ServerTest.stopServer()
    }
}

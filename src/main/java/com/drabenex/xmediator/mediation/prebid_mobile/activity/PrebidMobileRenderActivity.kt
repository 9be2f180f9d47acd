/*
 * onCreate reads a tag from the launch intent, looks up the params cached under it and hands them
 * to an InterstitialController. Controller callbacks go to whatever listener the static weak
 * reference holds at that moment. A missing tag or missing params and a load failure all end in
 * onInterstitialFailedToShow, then finish. If the listener is not set before launch, events are
 * dropped.
 */
package com.drabenex.xmediator.mediation.prebid_mobile.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drabenex.xmediator.mediation.prebid_mobile.domain.PrebidMobileAdEvent
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.rendering.bidding.display.InterstitialController
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialControllerListener
import java.lang.ref.WeakReference

/**
 * Shows a preloaded fullscreen bid: the params come from ParamsCache under the tag it was
 * launched with, and the events go to the listener the adapter published. It closes when the ad
 * does, or when it can't be shown.
 */
internal class PrebidMobileRenderActivity : Activity() {

    /**
     * Kept so that onDestroy can reach it. It stays null when onCreate returns early.
     */
    private var controller: InterstitialController? = null

    private val controllerListener = object : InterstitialControllerListener {
        override fun onInterstitialReadyForDisplay() {
            listenerWeakReference.get()?.onInterstitialReadyForDisplay()
        }

        override fun onInterstitialClicked() {
            listenerWeakReference.get()?.onInterstitialClicked()
        }

        override fun onInterstitialFailedToLoad(exception: AdException) {
            // A load failure is reported as a show failure, with the exception message or an empty
            // string when there is none.
            fail(exception.message.orEmpty())
        }

        override fun onInterstitialDisplayed() {
            listenerWeakReference.get()?.onInterstitialDisplayed()
        }

        override fun onInterstitialClosed() {
            listenerWeakReference.get()?.onInterstitialClosed()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getStringExtra(EXTRA_TAG)?.let { ParamsCache.getParams(it) }
            ?: return fail("No params to render")
        controller = InterstitialController(this, controllerListener).apply { g(params.adUnitConfiguration, params.bidResponse) }
    }

    private fun fail(error: String) {
        listenerWeakReference.get()?.onInterstitialFailedToShow(error)
        finish()
    }

    override fun onDestroy() {
        // controller is null when onCreate returned early, and then d is not called.
        controller?.d()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TAG = "tag"
        /**
         * A single static slot: a later assignment redirects the events of an activity already
         * showing. Being weak, it never keeps the adapter alive.
         */
        var listenerWeakReference: WeakReference<PrebidMobileAdEvent> = WeakReference(null)

        fun launch(context: Context, tag: String) {
            // NEW_TASK lets this start from a non-Activity context such as the application.
            context.startActivity(
                Intent(context, PrebidMobileRenderActivity::class.java)
                    .putExtra(EXTRA_TAG, tag)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}

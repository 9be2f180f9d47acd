// Stand-in: Firebase In-App Messaging (firebase-inappmessaging is not served), the members
// InAppMessageHandler uses. Its campaigns come from the Firebase backend, which is not here: they
// are those of campaigns.json beside this file, each shown on the app-open trigger. As Firebase
// does, the app opening (an activity resumed after none was started) hands every campaign to the
// display component that the app has set, once the resumed activity has set it. Impressions are
// Firebase's own statistics and go nowhere here.
package com.google.firebase.inappmessaging

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.messaging.InAppMessage
import org.json.JSONArray

class FirebaseInAppMessaging private constructor() {
    var displayComponent: FirebaseInAppMessagingDisplay? = null
        private set

    fun setMessageDisplayComponent(display: FirebaseInAppMessagingDisplay?) {
        displayComponent = display
    }

    /** Started with the default Firebase app (FirebaseInAppMessagingRegistrar): watches the app open. */
    fun start(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(AppOpenTrigger())
    }

    private fun deliverCampaigns() {
        val text = FirebaseInAppMessaging::class.java.getResourceAsStream("campaigns.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }
        val campaigns = JSONArray(text)
        for (i in 0 until campaigns.length()) {
            val campaign = campaigns.getJSONObject(i)
            val data = campaign.getJSONObject("data").let { json -> json.keys().asSequence().associateWith { json.getString(it) } }
            val message = InAppMessage(InAppMessage.Meta(campaign.getString("campaignId")), data, InAppMessage.Action(campaign.getString("actionUrl")))
            displayComponent?.displayMessage(message, object : FirebaseInAppMessagingDisplayCallbacks {
                override fun impressionDetected() {}
            })
        }
    }

    /** Counts the started activities; the first one resumed after none was started opens the app. */
    private inner class AppOpenTrigger : Application.ActivityLifecycleCallbacks {
        private var started = 0
        private var opening = false

        override fun onActivityStarted(activity: Activity) {
            opening = opening || started == 0
            started++
        }

        override fun onActivityResumed(activity: Activity) {
            if (opening) {
                opening = false
                // The activity sets the display in its own onResume, after this call.
                Handler(Looper.getMainLooper()).post { deliverCampaigns() }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            started--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Shows a message in place of Firebase's own rendering. */
fun interface FirebaseInAppMessagingDisplay {
    fun displayMessage(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks)
}

/** What the display reports back about a message. */
interface FirebaseInAppMessagingDisplayCallbacks {
    fun impressionDetected()
}

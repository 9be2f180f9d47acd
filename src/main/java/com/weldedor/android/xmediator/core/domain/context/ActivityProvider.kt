package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Gives the activity that ads are created and shown with.
 */
internal fun interface ActivityProvider {
    fun provide(): Activity
}

/**
 * Follows the app's activities and gives the last one resumed; until one is, the one it was given.
 */
internal class TopActivityProvider : ActivityProvider, Application.ActivityLifecycleCallbacks {
    private var top: WeakReference<Activity> = WeakReference(null)

    fun start(activity: Activity) {
        if (top.get() == null) top = WeakReference(activity)
        activity.application.unregisterActivityLifecycleCallbacks(this)
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    override fun provide(): Activity = top.get() ?: error("No activity: start XMediatorAds with an activity first.")

    override fun onActivityResumed(activity: Activity) {
        top = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/**
 * Gives the activity it holds while one is set, else the top activity.
 */
internal class ToggleableActivityProvider(
    var activity: Activity?,
    private val topActivityProvider: TopActivityProvider,
) : ActivityProvider {
    override fun provide(): Activity = activity ?: topActivityProvider.provide()
}

/*
 * Sets up the process when the app starts: onCreate initializes Facebook, Google Analytics,
 * Firebase, AppsFlyer and Tapjoy, clears per-session ad preferences and then builds the Dagger
 * component. The companion keeps process-wide state that other code reads statically: the
 * application context, analytics handles, three ad helpers filled by setupActivity, a shared
 * Picasso from createPicasso and a localization table that updateLocalizations sets and
 * getLocalizedString reads. The nested listeners pass the user ID to Tapjoy and save AppsFlyer
 * attribution to AppPrefs.
 */
package com.galvibex.android.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.multidex.MultiDex
import app.ads.AdManager
import app.ads.AdPresenter
import app.ads.InterstitialAdHelper
import app.ads.OfferwallHelper
import app.ads.RewardedVideoHelper
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.galvibex.android.app.client.ApiNewService
import com.galvibex.android.app.common.ServerUrls
import com.galvibex.android.app.di.AppComponent
import com.galvibex.android.app.di.DaggerAppComponent
import com.galvibex.android.app.di.NetworkModule
import com.galvibex.android.app.di.PrefsModule
import com.galvibex.android.app.model.Profile
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.picasso.LruCache
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import java.io.IOException
import java.util.Hashtable
import java.util.Locale
import kotlin.jvm.JvmField
import app.log.Logger
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import app.util.AppPrefs

class AppController : Application() {
    /**
     * Assigned only at the end of onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time the SDKs below start.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first because the initialization calls below and companion helpers such as
        // getInstance read appContext.
        appContext = applicationContext

        FirebaseApp.initializeApp(appContext)
        initFacebook(appContext)
        initGoogleAnalytics(this, appContext)
        configureRemoteConfig()
        initFirebase()
        initAppsFlyer()
        initTapjoy()

        // Drops the per-session ad interval and limit prefs so that each process start begins a
        // new session count.
        clearSessionPrefs()


        val apiUrl = ServerUrls.getApiUrl()
        val webSocketUrl = ServerUrls.getWebSocketUrl()

        appComponent = DaggerAppComponent.builder()
            .prefsModule(PrefsModule(this))
            .networkModule(NetworkModule(apiUrl, webSocketUrl))
            .build()
    }

    private fun initAppsFlyer() {
        val apsFlyerConversionListener = AppsFlyerListener()
        // init registers the conversion listener with the key from resources, and start then
        // begins tracking for this application.
        AppsFlyerLib.getInstance().init(getString(R.string.apps_flyer_key), apsFlyerConversionListener, applicationContext)
        AppsFlyerLib.getInstance().start(this)
    }

    private fun clearSessionPrefs() {
        AppPrefs.removePref("pref_ads_interval_session_gameplays")
        AppPrefs.removePref("pref_ads_shown_session_limit")
    }

    private fun initFacebook(context: Context) {
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)
        // The logger is created once per process; later calls keep the existing one.
        if (appEventsLogger == null) {
            appEventsLogger = AppEventsLogger.newLogger(context)
        }
    }

    private fun initFirebase() {
        // Initialize the Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        FirebaseAnalytics.getInstance(appContext).setAnalyticsCollectionEnabled(true)
    }

    private fun configureRemoteConfig() {
        // Reuses the instance when it is already set, so repeated calls only apply the settings
        // again and fetch again.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
        }

        // Fetches time out after 120 seconds. Fetches made within 600 seconds (10 minutes) of the
        // last one return cached values instead of contacting the backend.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(120L)
            .setMinimumFetchIntervalInSeconds(600L)
            .build()

        // Both calls are asynchronous and not awaited, so until activation completes, reads give
        // previously activated or default values.
        remoteConfig!!.setConfigSettingsAsync(configSettings)
        remoteConfig!!.fetchAndActivate()
    }

    private fun initGoogleAnalytics(application: Application, context: Context) {
        val analyticsInstance = GoogleAnalytics.getInstance(context)
        analyticsInstance.enableAutoActivityReports(application)

        tracker = analyticsInstance.newTracker(R.xml.app_tracker)
        tracker!!.enableAdvertisingIdCollection(true)
    }

    private fun initTapjoy() {
        val connectFlags = Hashtable<String, Any>()

        val sdkKey = getString(R.string.tapjoy_key)
        val listener: TJConnectListener = TapjoyConnectListener()

        Tapjoy.connect(this, sdkKey, connectFlags, listener)
    }

    companion object {
        lateinit var appContext: Context

        @JvmField
        var appEventsLogger: AppEventsLogger? = null

        @JvmField
        var tracker: Tracker? = null

        @JvmField
        var remoteConfig: FirebaseRemoteConfig? = null

        /**
         * Holds the RewardedVideoHelper result. setupActivity fills this field and the two below,
         * and each stays null until setupActivity runs with a logged-in user.
         */
        @JvmField
        var userSessionHelper: AdManager? = null

        @JvmField
        var socialLoginHelper: OfferwallHelper? = null

        @JvmField
        var profileHelper: AdPresenter? = null

        /**
         * Volatile so that a Picasso published by createPicasso on one thread is visible to other
         * threads.
         */
        @Volatile
        var picassoInstance: Picasso? = null

        /**
         * Maps a language code to a table of string key to translation; null until
         * updateLocalizations runs.
         */
        var localizations: Map<String, Map<String, String>>? = null

        /** The rewarded video helper that setupActivity obtains; callers name it adManager too. */
        val adManager: AdManager?
            get() = userSessionHelper

        // Other names that callers use for the application context
        @JvmName("appContextOf")
        fun getAppContext(): Context = appContext

        fun getContext(): Context = appContext

        /**
         * Casts the stored application context, which works only while appContext holds this
         * AppController.
         */
        fun getInstance(): AppController = appContext as AppController

        // Other names that callers use for getLocalizedString and createPicasso
        fun localize(key: String?): String? = getLocalizedString(key)

        fun getLocalization(key: String?): String? = getLocalizedString(key)

        fun getPicasso(context: Context): Picasso = createPicasso(context)

        /**
         * Looks up by device language only: with a default locale of fr-CA, lang is "fr", so the
         * result is localizations["fr"][key]. Any missing key, table or language gives null.
         */
        fun getLocalizedString(key: String?): String? {
            if (key == null) {
                return null
            }
            val lang = Locale.getDefault().language

            val langLocalization = if (localizations != null) {
                localizations!![lang]
            } else {
                Logger.instance.debug("Cached localizations are not available")
                return null
            }

            if (langLocalization == null) {
                Logger.instance.debug("Translation for language: %s is not available", lang)
                return null
            } else {
                Logger.instance.debug("Translation for language: %s is available", lang)
            }

            return langLocalization[key]
        }

        private fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) {
            Logger.instance.error("Unable to load image (%s)", exception.message)
        }

        /**
         * Returns one configured Picasso, which is also the Picasso singleton; it is built on the
         * first call that succeeds.
         */
        fun createPicasso(context: Context): Picasso {
            try {
                if (picassoInstance == null) {
                    // Image downloads go through OriginHeaderInterceptor and an OkHttp disk cache
                    // in the app cache directory.
                    val client = OkHttpClient.Builder()
                        .addInterceptor(OriginHeaderInterceptor())
                        .cache(Cache(context.cacheDir, 52428800)) // HTTP cache of 50MB
                        .build()

                    val configured = Picasso.Builder(context)
                            .downloader(OkHttp3Downloader(client))
                            .memoryCache(LruCache(context))
                            .defaultBitmapConfig(Bitmap.Config.RGB_565) // Decrease image quality to use possibly less memory than default ARGB_8888
                            .indicatorsEnabled(false)
                            .listener { picasso: Picasso, uri: Uri, exception: Exception ->
                                onImageLoadFailed(
                                    picasso,
                                    uri,
                                    exception
                                )
                            }
                            .build()
                    // setSingletonInstance throws IllegalStateException when a singleton already
                    // exists, such as one made by an earlier Picasso.get(). In that case
                    // picassoInstance is left null.
                    Picasso.setSingletonInstance(configured)
                    picassoInstance = configured
                }
                return picassoInstance!!
            } catch (e: IllegalStateException) {
                Logger.instance.debug("Picasso instance already exists")
                // Fallback: a plain Picasso without the interceptor, cache or failure listener,
                // built anew on each such call.
                return Picasso.Builder(context).build()
            }
        }

        /**
         * Does nothing while no user is logged in. Otherwise each obtain call gets the helper
         * stored by the previous call, and its result replaces the stored field.
         */
        fun setupActivity(activity: Activity, apiService: ApiNewService) {
            if (Profile.getLoggedInUser() != null) {
                userSessionHelper = RewardedVideoHelper.Companion.obtain(userSessionHelper, activity, apiService)
                profileHelper = InterstitialAdHelper.Companion.obtain(profileHelper, activity, apiService)
                socialLoginHelper = OfferwallHelper.Companion.obtain(socialLoginHelper, activity)
            }
        }

        /**
         * Replaces the whole table, and getLocalizedString reads it on each call, so new
         * translations apply at once.
         */
        fun updateLocalizations(data: Map<String, Map<String, String>>) {
            localizations = data
        }

        /**
         * Adds an Origin header to requests whose host contains one of two CDN names: the devel
         * host gets the development origin and the other host gets the production origin. Requests
         * to any other host pass through unchanged.
         */
        internal class OriginHeaderInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                var origin: String? = null
                if (chain.request().url.host.contains("users-devel.cdn.example")) {
                    origin = "https://prizes-devel.example"
                }
                if (chain.request().url.host.contains("users.cdn.example")) {
                    origin = "https://prizes.example"
                }
                val request = chain.request().newBuilder()
                // origin stays null for other hosts, and isEmpty treats null as empty, so no
                // header is added.
                if (!TextUtils.isEmpty(origin)) {
                    request.addHeader("Origin", origin!!)
                }
                return chain.proceed(request.build())
            }
        }
    }

    /**
     * Sends the logged-in user's id to Tapjoy once connect succeeds; if no user is logged in at
     * that moment, no ID is set. Failure is ignored.
     */
    class TapjoyConnectListener : TJConnectListener() {
        override fun onConnectSuccess() {
            if (Profile.getLoggedInUser() != null) {
                Tapjoy.setUserID("" + Profile.getLoggedInUser()!!.id)
            }
        }

        override fun onConnectFailure() {}
    }

    /**
     * Logs AppsFlyer callbacks; only conversion data changes state, by saving attribution fields
     * to AppPrefs.
     */
    class AppsFlyerListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
            if (conversionData != null) {
                for ((key, value) in conversionData) {
                    Logger.instance.info("App flyer: conversion_attribute:  $key = $value")
                }
                // This hard cast expects af_status to be present as a String. A missing or
                // non-String value throws here.
                val status = conversionData["af_status"] as String
                // Only non-organic installs store media_source and campaign. Keys that are missing
                // or not Strings are skipped, which leaves earlier stored values untouched.
                if (TextUtils.equals(status, "Non-organic")) {
                    val mediaSrc = conversionData["media_source"] as? String
                    if (mediaSrc != null) AppPrefs.putString("media_source", mediaSrc)
                    val campaign = conversionData["campaign"] as? String
                    if (campaign != null) AppPrefs.putString("campaign", campaign)
                }
            }
        }

        override fun onConversionDataFail(error: String) {
            Logger.instance.error("App flyer: error onAttributionFailure :  $error")
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
            if (attributionData != null) {
                for ((key, value) in attributionData) {
                    Logger.instance.debug("App flyer: onAppOpen_attribute: $key = $value")
                }
            }
        }

        override fun onAttributionFailure(error: String) {
            Logger.instance.error("App flyer: error onAttributionFailure :  $error")
        }
    }
}

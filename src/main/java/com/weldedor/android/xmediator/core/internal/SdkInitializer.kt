package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private const val LOG_TAG = "[WeldeDor]"

internal class SdkInitializer(
    private val sessionManager: SessionManager,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val initializationRequestFactory: InitializationRequestFactory,
    private val mediationNetworkWrapperProvider: MediationNetworkWrapperProvider,
    private val initializationRepository: InitializationRepository,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity>,
    private val timeProvider: TimeProvider,
    private val statsRepository: StatsRepository,
    private val userPropertiesService: UserPropertiesService,
    private val coroutineScope: CoroutineScope,
    private val crashHandler: CrashHandler,
    private val anrHandler: AnrWatchdog,
    private val sendErrors: SendErrors,
    private val appLifecycleLogger: AppLifecycleLogger,
    private val consentRepository: ConsentRepository,
    private val adBufferService: AdBufferService,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val waterfallCache: WaterfallCache,
    private val xIfaProvider: XIfaProvider,
    private val localLogsService: LocalLogsService,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val appDetails: AppDetails,
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository,
    private val gestureDetector: GestureDetector,
    private val dataStore: DataStore<Preferences>,
    private val globalStatService: DurationStore,
) {

    constructor(
        sessionManager: SessionManager,
        coroutineDispatchers: CoroutineDispatchers,
        initializationRequestFactory: InitializationRequestFactory,
        mediationNetworkWrapperProvider: MediationNetworkWrapperProvider,
        initializationRepository: InitializationRepository,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
        timeProvider: TimeProvider,
        statsRepository: StatsRepository,
        userPropertiesService: UserPropertiesService,
        crashHandler: CrashHandler,
        anrHandler: AnrWatchdog,
        sendErrors: SendErrors,
        appLifecycleLogger: AppLifecycleLogger,
        consentRepository: ConsentRepository,
        adBufferService: AdBufferService,
        remoteConfigRepository: RemoteConfigRepository,
        waterfallCache: WaterfallCache,
        xIfaProvider: XIfaProvider,
        localLogsService: LocalLogsService,
        debuggingSuiteRepository: DebuggingSuiteRepository,
        appDetails: AppDetails,
        testDeviceSettingsRepository: TestDeviceSettingsRepository,
        gestureDetector: GestureDetector,
        dataStore: DataStore<Preferences>,
        globalStatService: DurationStore,
    ) : this(
        sessionManager,
        coroutineDispatchers,
        initializationRequestFactory,
        mediationNetworkWrapperProvider,
        initializationRepository,
        application,
        activityWeakReference,
        timeProvider,
        statsRepository,
        userPropertiesService,
        CoroutineScope(coroutineDispatchers.default),
        crashHandler,
        anrHandler,
        sendErrors,
        appLifecycleLogger,
        consentRepository,
        adBufferService,
        remoteConfigRepository,
        waterfallCache,
        xIfaProvider,
        localLogsService,
        debuggingSuiteRepository,
        appDetails,
        testDeviceSettingsRepository,
        gestureDetector,
        dataStore,
        globalStatService,
    )

    private object InitLogs {
        const val INIT_SUCCESS = "X3M SDK initialization success."
        const val INIT_FAILED = "X3M SDK initialization failure."
    }

    private suspend fun logInitRequest(request: InitRequest) {
        localLogsService.log(request)
    }

    private suspend fun initOnScope(request: InitRequest) {
        // coroutineScope waits for both the launched log write and initialize() before returning,
        // so the success log and callbacks run only after both finish. If either throws, the other
        // is cancelled and the exception propagates.
        coroutineScope {
            launch { logInitRequest(request) }
            initialize(request)
        }
    }

    private suspend fun initialize(request: InitRequest) {
        // Session timeout is applied before the other settings.
        sessionManager.setSessionTimeout(sessionTimeout = request.sessionTimeout)
        XMediatorConfig.partners = request.partners
        XMediatorConfig.timeouts = TimeoutConfig(
            initTimeout = request.initTimeout,
            auctionTimeout = request.auctionTimeout,
            pacingSleepInMillis = request.pacingSleepDuration
        )
        XMediatorConfig.retention = RetentionConfig.from(request.retention)
        XMediatorConfig.remoteConfig = request.remoteConfig
        // One policy value feeds both the default and the fallback policy. A null policy leaves
        // both previous values in place.
        request.policy?.let { XMediatorConfig.defaultPolicy = it }
        request.policy?.let { XMediatorConfig.fallbackPolicy = it }
        // Stats are cleared before the remote config fetch, so nothing recorded under the previous
        // configuration is kept.
        statsRepository.clear()
        remoteConfigRepository.update(request.params)
        // The config's params say whether this device is a test device and keeps local logs.
        testDeviceSettingsRepository.save(
            LoadParams(request.params["is_test_device"] == true, request.params["enable_local_logs"] == true)
        )
        // A null consent string keeps any consent string already stored.
        request.consentString?.let { consentRepository.setConsentString(it) }
        if (XMediatorToggles.isCleanWaterfallCacheEnabled) {
            waterfallCache.clean()
        }
    }

    private fun startCrashAndAnrTracking() {
        val isCrashTrackingEnabled = XMediatorToggles.crashTrackingEnabled
        val isAnrTrackingEnabled = XMediatorToggles.anrTrackingEnabled
        if (isCrashTrackingEnabled) {
            // The previous default handler is captured before it is replaced, so crashHandler can
            // hand crashes on to it. Reversing these two lines would store crashHandler as its own
            // default.
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            XMediatorLogger.info(Category.initialization) {
                "Crash tracking enabled"
            }
        }
        if (isAnrTrackingEnabled) {
            // Runs the ANR check every 500 ms
            anrHandler.executor.scheduleAtFixedRate(anrHandler.checkTask, 0L, 500L, TimeUnit.MILLISECONDS)
        }

        // Pending errors are sent only when at least one kind of tracking is on.
        if (isCrashTrackingEnabled || isAnrTrackingEnabled) {
            sendErrors.send()
        }
    }

    private suspend fun observeLifecycle() {
        appLifecycleLogger.subscribeToLifecycleEvents()
    }

    /**
     * Returns the parsed InitRequest on success, or RequestFailed for any send failure.
     */
    private suspend fun requestInit(request: ApiRequest): Either<InitResult.Error, InitRequest> {
        XMediatorLogger.debug(Category.initialization) {
            "Init request: $request"
        }
        val result = initializationRepository.send(request)
        return when (result) {
            is Either.Success -> result.value.success()
            is Either.Error -> {
                val error = result.error
                XMediatorLogger.warning(Category.initialization) {
                    "Init request failed: $error"
                }
                InitResult.Error.RequestFailed.error()
            }
        }
    }

    private suspend fun logInitSuccess() {
        if (XMediatorToggles.initMessageLogEnabled) {
            Log.i(LOG_TAG, InitLogs.INIT_SUCCESS)
            // The Xifa is written to the system log only when the init message toggle is on.
            Log.i(LOG_TAG, "Xifa: ${xIfaProvider.getXIfa()}")
        }
    }

    /**
     * Saves application details for the debugging suite
     */
    private fun saveAppDetails(details: AppDetails) {
        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            debuggingSuiteRepository.setAppDetails(details)
        }
    }

    private fun saveInitError(initError: InitResult.Error) {
        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            // The error is wrapped as an Either error, the same shape as the success stored in
            // notifyInitSuccess.
            debuggingSuiteRepository.setInitializationResult(initError.error())
        }
    }

    private fun showBufferedAd(settings: InitSettings, bufferedAd: AdBuffer?) {
        if (XMediatorToggles.isBufferEnabled) {
            bufferedAd?.let {
                // A null buffer or one with no ads shows nothing.
                if (it.ads.isNotEmpty()) {
                    adBufferService.showAd(settings.test, settings.verbose, activityWeakReference, it)
                }
            }
        }
    }

    private suspend fun logSelectedNetwork() {
        AppServices.getSelectedNetwork().execute()?.let { selectedNetwork ->
            XMediatorLogger.info(Category.debuggingSuite) {
                "In-App testing enabled with network: $selectedNetwork"
            }
        }
    }

    /**
     * Saves user consent data in the consent repository
     */
    private suspend fun saveConsent(information: ConsentInformation?) {
        information?.let {
            consentRepository.saveConsentInformation(it)
        }
    }

    /**
     * Saves user properties in the service
     */
    private fun saveUserProperties(properties: UserProperties?) {
        properties?.let {
            userPropertiesService.setUserProperties(it)
        }
    }

    /**
     * Let inform the debugging instance that it is completely initialized
     */
    private suspend fun notifyInitSuccess(initRequest: InitRequest) {
        // With the debugger suite off, the result is not stored, the selected network is not
        // logged, and gesture detection never starts.
        if (!XMediatorToggles.isDebuggerSuiteEnabled) return
        debuggingSuiteRepository.setInitializationResult(initRequest.success())
        logSelectedNetwork()
        // check() is evaluated before the shake toggle, so it runs even when shake detection is
        // off.
        if (testDeviceSettingsRepository.isTestDevice() && XMediatorToggles.isDebuggerSuiteShakeDetectionEnabled) {
            gestureDetector.start(activityWeakReference)
        }
    }

    private fun describeNetworkInit(networkInitResult: NetworkInitResult): String {
        return when (networkInitResult) {
            is NetworkInitResult.Failure -> "${networkInitResult.name} failed with error ${networkInitResult.error.message}"
            is NetworkInitResult.Success -> "${networkInitResult.name} success"
        }
    }

    private fun logInitFailure() {
        Log.e(LOG_TAG, InitLogs.INIT_FAILED)
    }

    /**
     * Uses the current time as start, so the logged duration covers only this call.
     */
    suspend fun initNetwork(request: NetworkRequest): NetworkInitResult = initNetwork(request, timeProvider.now())

    /**
     * The time is measured from the start value passed in. With start = 1000 and now() = 1250, the
     * log shows 250 ms. A caller-supplied earlier start also counts the time spent before this
     * call.
     */
    suspend fun initNetwork(request: NetworkRequest, start: Long): NetworkInitResult {
        // If the adapter fails to load, its error becomes the result and no interstitial load is
        // attempted.
        val mediationAdapter = mediationNetworkWrapperProvider.loadNetwork(request.networkId)
        val networkInitResult = when (mediationAdapter) {
            is Either.Error -> mediationAdapter.error.error()
            is Either.Success -> {
                val config = request.toNetworkConfig()
                mediationAdapter.value.initializeNetwork(config, application, activityWeakReference)
            }
        }
        // The debug line is built lazily, so now() is read only when the message is logged.
        return NetworkInitResult.create(request.name, networkInitResult).also {
            XMediatorLogger.debug(Category.initialization) {
                StringBuilder().append("Pre-initializing network: ").append(it.name).append(" -> ").append(timeProvider.now() - start).append(" ms").toString()
            }
        }
    }

    fun init(initSettings: InitSettings, initCallback: InitCallback, mediationCallback: MediationCallback) {
        // init returns at once; all work and both callbacks run in a coroutine on coroutineScope.
        // The secondary constructor puts that scope on the default dispatcher, so callbacks may
        // arrive off the main thread.
        coroutineScope.launch {
            // Lifecycle observation runs as a concurrent child and does not delay the init request
            // or the callbacks.
            launch { observeLifecycle() }
            startCrashAndAnrTracking()
            saveConsent(initSettings.consentInformation)
            saveUserProperties(initSettings.userProperties)
            // Any repository failure is reduced to RequestFailed; the original error survives only
            // in the warning log.
            val result = requestInit(initializationRequestFactory.create(initSettings))
            // The debugging suite's toggle comes with the init answer.
            saveAppDetails(appDetails)
            when (result) {
                is Either.Success -> {
                    initOnScope(result.value)
                    logInitSuccess()
                    notifyInitSuccess(result.value)
                    showBufferedAd(initSettings, result.value.buffer?.toDomain())
                    initCallback.onSuccess()
                }
                is Either.Error -> {
                    logInitFailure()
                    saveInitError(result.error)
                    initCallback.onFailure(result.error)
                }
            }
        }
    }
}

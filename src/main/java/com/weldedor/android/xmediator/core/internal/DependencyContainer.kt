/*
 * Hand-wired dependency container for the ad SDK. initialize stores the Application, app key,
 * optional extra key and HTTP client, registers a remote-logging appender and prepares adapter
 * versions. After that, every shared service is built on first access through a Kotlin lazy and
 * kept for the life of the process. The accessor functions call one another inside their lazy
 * bodies, so asking for one service pulls in its whole chain: retrofit() reaches configProvider,
 * consentSource, consentManager and consentServices. The create* functions build per-request
 * graphs for banners, interstitials, rewarded ads, the SDK initializer and debugging-suite
 * screens, pairing a fresh short request id, logger and event reporter with the shared singletons.
 * initialize must run before any accessor that reads the application, app key, client or adapter
 * versions.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.short
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.EventViewerViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.DataStoreSelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingContract
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.InAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NotInitializedInAppNetworkTestingViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuContract
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.cmp.view.CMPVendorsViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.view.PrivacySettingsViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetNetworksInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.IntegrationReportContract
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.IntegrationReportNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.report.presentation.IntegrationReportViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryImagesRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OkHttpImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OneShakeDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.CacheNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.HeliumAdaptersNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.MetaViaAdMobNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.NetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionNetworkStatusMapperService
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import com.weldedor.android.xmediator.core.domain.context.TopActivityProvider

import java.lang.ref.WeakReference
import java.util.UUID

import kotlinx.coroutines.CoroutineScope

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Plain properties are set when the object is first touched, but each lazy body runs only on its
 * first value access, on whichever thread asks. Kotlin's default lazy is synchronized, so each
 * service is built once even under concurrent calls. An initializer that throws leaves its lazy
 * unset, so the next call runs it again.
 */
internal object DependencyContainer {

    /**
     * Null until initialize. requireApplication turns a null here into an IllegalStateException
     * carrying the setup hint, which is how most lazies below fail when they are used too early.
     */
    private var application: Application? = null
    /**
     * Gets a new OkHttpClient of its own, not the client handed to initialize, so it is not set up
     * through ClientFactory with the interceptors that retrofit adds.
     */
    private val imageDownloaderLazy = lazy {
        OkHttpImageDownloader(
            OkHttpClient(),
            InMemoryImagesRepository
        )
    }
    /**
     * CmpManager and ConsentManager both receive the same ConsentStore instance from
     * consentStore().
     */
    private val cmpManagerLazy = lazy { CmpManager(CmpProviderLoader, consentStore()) }
    private val userPropertiesSenderLazy = lazy { UserPropertiesSenderImpl() }
    /**
     * Wraps the single UserPropertiesSender. The same DelegatingUserPropertiesService instance
     * goes into the SDK header interceptor, ad request builders, event reports, error reports and
     * the SDK initializer.
     */
    private val userPropertiesServiceLazy = lazy {
        DelegatingUserPropertiesService(userPropertiesSender())
    }
    private val consentStoreLazy = lazy { ConsentStoreImpl(0) }
    /**
     * Calls requireApplication twice, for the services and for ConsentPreferences, so it throws
     * before initialize. consentManager, consentSource, configProvider and retrofit all reach it,
     * so none of them can be built earlier either.
     */
    private val consentServicesLazy = lazy {
        ConsentServices(
            requireApplication(),
            ConsentPreferences(requireApplication()),
            AcConsentFetcher(),
            AcConsentInfo()
        )
    }
    private val consentManagerLazy = lazy {
        ConsentManager(
            requireApplication(),
            consentStore(),
            consentServices()
        )
    }
    /**
     * ConsentFacade is given the same ConsentServices instance that ConsentManager already holds.
     */
    private val consentFacadeLazy = lazy { ConsentFacade(consentServices(), consentManager()) }

    /**
     * Uses the cache holder as clock while the latency fix is disabled.
     */
    fun timeProvider(): TimeProvider {
        // With the toggle on, callers get the shared WallClockTimeProvider; with it off, they get
        // the shared SystemTimeProvider. The toggle is read on every call, yet objects that store
        // a provider when they are created (mediation wrapper factory, request handlers, loaded
        // trackers) keep whichever one was current at that moment.
        return if (XMediatorToggles.isLatencyFixDisabled) wallClockTimeProvider() else timeProviderLazy.value
    }

    /**
     * Read once from the Application and cached. It is also the package looked up for appVersion
     * and the bundleId in appDetails.
     */
    private val bundleIdLazy = lazy { requireApplication().packageName }
    fun bundleId(): String = bundleIdLazy.value

    private val appVersionLazy = lazy {
        try {
            // requireApplication runs inside the try block. Calling appVersion before initialize
            // therefore caches the empty fallback for the rest of the process instead of throwing.
            val packageInfo = requireApplication().packageManager.getPackageInfo(
                bundleId(),
                0
            )
            // A null versionName maps to the same empty value that the catch returns for any
            // lookup failure.
            packageInfo.versionName.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }
    fun appVersion(): String = appVersionLazy.value

    /**
     * lateinit, so requireAppKey throws UninitializedPropertyAccessException until initialize
     * assigns it. isInitialized tests exactly this field, which makes it the flag that gates the
     * debugging-suite contracts.
     */
    private lateinit var appKey: String
    fun requireAppKey(): String = appKey

    /**
     * Null when initialize received none. appDetails passes it on as clientVersion.
     */
    private var extraKey: String? = null
    fun extraKeyOrNull(): String? = extraKey

    /**
     * Built once from the values present at first access, so a later initialize with a different
     * key does not change the cached AppDetails. Reading adaptersVersionProvider here throws
     * UninitializedPropertyAccessException until initialize has assigned it.
     */
    private val appDetailsLazy = lazy {
        AppDetails(
            appKey = requireAppKey(),
            bundleId = bundleId(),
            appVersion = appVersion(),
            clientVersion = extraKeyOrNull(),
            adapterVersions = adaptersVersionProvider.versions(),
        )
    }
    fun appDetails(): AppDetails = appDetailsLazy.value

    /**
     * lateinit, set by initialize. retrofitLazy is its only reader, so the Retrofit instance wraps
     * whichever client was set before its first build.
     */
    private lateinit var okHttpClient: OkHttpClient

    fun requireApplication(): Application {
        return application ?: error(
            "Application should not be null. Make sure to call " +
                "XMediator.initialize() before requesting any ads."
        )
    }

    fun cmpManager(): CmpManager = cmpManagerLazy.value
    fun consentServices(): ConsentServices = consentServicesLazy.value
    fun consentManager(): ConsentManager = consentManagerLazy.value
    fun consentStore(): ConsentStore = consentStoreLazy.value
    fun imageDownloader(): ImageDownloader = imageDownloaderLazy.value
    fun consentFacade(): ConsentFacade = consentFacadeLazy.value
    /**
     * One MediationNetworkWrapperProvider is shared by every banner AdUnit, createAdUnit, each
     * AdControllerFactory and the SDK initializer. Building it forces statsTracker,
     * consentManager, timeProvider and xIfaProvider, so it also needs the application.
     */
    private val mediationNetworkWrapperProviderLazy = lazy { MediationNetworkWrapperProvider(AdapterLoader(), MediationNetworkWrapperFactory(coroutineDispatchers(), statsTracker(), consentManager(), timeProvider(), xIfaProvider())) }
    /**
     * xIfaProvider, test device settings, selected network, remote config, the native crash
     * reporter and the duration store all open getXMediatorDataStore on the application.
     * configStore and the SDK initializer use getWaterfallDataStore instead.
     */
    private val xIfaProviderLazy = lazy { XIfaProviderImpl(getXMediatorDataStore(requireApplication())) }
    private val localLogsServiceLazy = lazy { LocalLogsServiceImpl(testDeviceSettingsRepository()) }
    private val testDeviceSettingsRepositoryLazy = lazy { PreferenceDataSource(getXMediatorDataStore(requireApplication())) }
    private val selectedNetworkRepositoryLazy = lazy { DataStoreSelectedNetworkRepository(getXMediatorDataStore(requireApplication())) }
    private val coroutineDispatchersLazy = lazy { CoroutineDispatchers() }
    /**
     * Builds its own CoroutineDispatchers rather than taking the coroutineDispatchers() instance.
     * It pulls in sessionManager, so the first statsTracker access also creates the session
     * manager.
     */
    private val statsTrackerLazy = lazy { StatsTracker(CoroutineDispatchers().default, null, sessionManager()) }
    private val wallClockTimeProviderLazy = lazy { WallClockTimeProvider() }
    private val timeProviderLazy = lazy { SystemTimeProvider() }
    /**
     * The error report store, error report factory, event viewer timestamps and duration store
     * always use the wall-clock provider, whatever the latency toggle read by timeProvider says.
     */
    private val errorReportStoreLazy = lazy { ErrorReportStore(requireApplication(), wallClockTimeProvider()) }
    private val errorAttributionServiceLazy = lazy { ErrorAttributionService(adapterPackageRegistry()) }
    private val adapterPackageRegistryLazy = lazy { AdapterPackageRegistry() }
    /**
     * All four API interfaces come from one Retrofit instance, so they share the host, the Gson
     * converter and the interceptor chain built in retrofitLazy.
     */
    private val initializationApiLazy = lazy { retrofit().create(PrebidApi::class.java) }
    private val notifierApiLazy = lazy { retrofit().create(NotifierApi::class.java) }
    private val errorReportsApiLazy = lazy { retrofit().create(ErrorReportsApi::class.java) }
    private val waterfallApiLazy = lazy { retrofit().create(WaterfallApi::class.java) }
    private val itemsHolderLazy = lazy { ItemsHolderImpl() }
    private val prebidBidRequesterLazy = lazy { PrebidBidRequester(initializationApi(), LoggerRepository(requireApplication()), itemsHolder()) }
    /**
     * The first use reads HostSupplier.host, the lateinit okHttpClient and requireAppKey, and
     * builds the header interceptor from xIfaProvider, userPropertiesService and configProvider.
     * All of these are fixed from then on, so a later host or key change does not reach existing
     * API instances.
     */
    private val retrofitLazy = lazy { Retrofit.Builder().baseUrl(hostUrl()).addConverterFactory(GsonConverterFactory.create()).client(ClientFactory.withInterceptors(okHttpClient, listOf<Interceptor>(UserAgentInterceptor(), PacingInterceptor(), SdkHeaderInterceptor(requireAppKey(), xIfaProvider(), userPropertiesService(), configProvider())))).build() }
    private val configStoreLazy = lazy { ConfigStoreImpl(getWaterfallDataStore(requireApplication()), itemsHolder()) }
    private val remoteConfigRepositoryLazy = lazy { PreferencesStore(getXMediatorDataStore(requireApplication())) }
    /**
     * Declared nullable and cached on first read. If the remote config holds no circuit breaker
     * settings at that moment, null is kept for the rest of the process, even if settings arrive
     * later.
     */
    private val circuitBreakerConfigLazy: Lazy<CircuitBreakerConfigurationDTO?> = lazy { remoteConfigRepository().circuitBreakerConfig() }
    private val waterfallRepositoryLazy = lazy { WaterfallRepositoryImpl(waterfallApi()) }
    /**
     * Null exactly when circuitBreakerConfig() is null. Otherwise it wraps waterfallApi in a
     * CircuitBreaker backed by configStore, giving a second repository separate from
     * waterfallRepositoryLazy.
     */
    private val circuitBreakerWaterfallRepositoryLazy: Lazy<WaterfallRepositoryImpl?> = lazy { circuitBreakerConfig()?.let { config -> WaterfallRepositoryImpl(CircuitBreaker(waterfallApi(), configStore(), coroutineDispatchers(), config)) } }
    private val errorReportFactoryLazy = lazy { ErrorReportFactory(wallClockTimeProvider()) }
    /**
     * Scope for ErrorReportSender, created on the default dispatcher of a new CoroutineDispatchers
     * instance.
     */
    private val coroutineScopeLazy = lazy { CoroutineScopes.CoroutineScopeRunner.createScope(CoroutineDispatchers().default) }
    private val eventSenderLazy = lazy { EventSenderImpl(notifierApi(), RandomUuidProvider()) }
    /**
     * crashHandler, anrWatchdog and nativeCrashReporter are built only when createSdkInitializer
     * passes them on. All three share the single errorReportFactory, and the first two also share
     * errorReportStore and errorAttributionService.
     */
    private val crashHandlerLazy = lazy { CrashHandler(ErrorReporter(errorReportFactory(), errorReportStore()), errorAttributionService()) }
    private val anrWatchdogLazy = lazy { AnrWatchdog(requireApplication(), errorAttributionService(), ErrorReportSaver(errorReportFactory(), errorReportStore())) }
    private val nativeCrashReporterLazy = lazy { NativeCrashReporter(requireApplication(), getXMediatorDataStore(requireApplication()), errorReportFactory()) }
    private val configFetcherLazy = lazy { ConfigFetcher(configProvider()) }
    /**
     * configProvider depends on consentSource, which wraps consentManager. The consent graph and
     * the application must therefore be available before any device config can be read.
     */
    private val configProviderLazy = lazy { ConfigProviderImpl(xIfaProvider(), consentSource()) }
    private val appStatusSnapshotProviderLazy: Lazy<AppStatusProvider> = lazy { AppStatusSnapshotProvider(statsTracker()) }
    private val adBufferServiceLazy = lazy { AdBufferService(coroutineDispatchers(), requireApplication(), ToggleableActivityProvider(null, TopActivityProvider())) }
    /**
     * SessionManager gets its own SystemTimeProvider and RandomUuidProvider, so session timing
     * does not follow the latency toggle. initialize creates it eagerly by assigning it to
     * XMediatorConfig.remoteConfig.
     */
    private val sessionManagerLazy = lazy { SessionManager(RandomUuidProvider(), SystemTimeProvider(), AppVisibilityState(), coroutineDispatchers()) }
    private val adapterInitRunnerLazy = lazy { AdapterInitRunner() }
    fun sessionManager(): SessionManager = sessionManagerLazy.value
    fun wallClockTimeProvider(): WallClockTimeProvider = wallClockTimeProviderLazy.value
    fun statsTracker(): StatsTracker = statsTrackerLazy.value
    fun testDeviceSettingsRepository(): TestDeviceSettingsRepository = testDeviceSettingsRepositoryLazy.value
    fun userPropertiesService(): DelegatingUserPropertiesService = userPropertiesServiceLazy.value
    fun userPropertiesSender(): UserPropertiesSender = userPropertiesSenderLazy.value
    fun xIfaProvider(): XIfaProvider = xIfaProviderLazy.value
    fun coroutineDispatchers(): CoroutineDispatchers = coroutineDispatchersLazy.value
    fun adapterInitRunner(): AdapterInitRunner = adapterInitRunnerLazy.value
    /**
     * Built only by createSdkInitializer, which hands it over as the gesture detector.
     */
    private val oneShakeDetectorLazy: Lazy<GestureDetector> = lazy { OneShakeDetector(requireApplication()) }
    /**
     * This repository, networkStatusService and every NetworksConsentService all read the same
     * inMemoryNetworkRepository instance.
     */
    private val debuggingSuiteRepositoryLazy = lazy { DebuggingSuiteRepositoryDefault(inMemoryNetworkRepository) }
    fun debuggingSuiteRepository(): DebuggingSuiteRepository = debuggingSuiteRepositoryLazy.value
    /**
     * One store for all reporters: each DebugEventReporter's SaveViewerEvent writes into it, and
     * createEventViewerViewModel reads it back through GetLatestEvents.
     */
    private val eventViewerRepositoryLazy = lazy { InMemoryEventViewerRepository() }
    fun configProvider(): ConfigProvider = configProviderLazy.value
    fun errorReportStore(): ErrorReportStore = errorReportStoreLazy.value
    fun errorAttributionService(): ErrorAttributionService = errorAttributionServiceLazy.value
    fun errorReportFactory(): ErrorReportFactory = errorReportFactoryLazy.value
    fun initializationApi(): PrebidApi = initializationApiLazy.value
    fun notifierApi(): NotifierApi = notifierApiLazy.value
    /**
     * One DurationStore serves several roles: ReportContext's durationStore, the request builder's
     * globalStatsReporter, and the SDK initializer's globalStatService, initialization request
     * factory and error sender.
     */
    private val durationStoreLazy = lazy { DurationStore(wallClockTimeProvider(), getXMediatorDataStore(requireApplication()), sessionManager(), coroutineDispatchers()) }
    fun retrofit(): Retrofit = retrofitLazy.value
    fun itemsHolder(): ItemsHolder = itemsHolderLazy.value
    fun waterfallApi(): WaterfallApi = waterfallApiLazy.value
    fun remoteConfigRepository(): RemoteConfigRepository = remoteConfigRepositoryLazy.value
    fun circuitBreakerConfig(): CircuitBreakerConfigurationDTO? = circuitBreakerConfigLazy.value
    private val consentSourceLazy = lazy { ConsentSourceImpl(consentManager()) }
    fun consentSource(): ConsentSource = consentSourceLazy.value
    private val networkStatusMapperServiceLazy = lazy {
        // One dispatchers instance is shared by the reflection mapper, both status providers and
        // the caching wrapper. The reflection mapper reads adaptersVersionProvider, so this must
        // not be built before initialize.
        val dispatchers = CoroutineDispatchers()
        val reflectionService = ReflectionNetworkStatusMapperService(
            adapterVersionsProvider = adaptersVersionProvider,
            coroutineDispatchers = dispatchers
        )
        // The cache service wraps the reflection mapper and is given both status providers, in the
        // listed order.
        CacheNetworkStatusMapperService(
            networkStatusMapperService = reflectionService,
            networkStatusProviders = listOf<NetworkStatusProvider>(
                MetaViaAdMobNetworkStatusProvider(
                    coroutineDispatchers = dispatchers
                ),
                HeliumAdaptersNetworkStatusProvider(
                    coroutineDispatchers = dispatchers
                )
            ),
            coroutineDispatchers = dispatchers
        )
    }
    fun networkStatusMapperService(): NetworkStatusMapperService = networkStatusMapperServiceLazy.value
    fun configStore(): ConfigStore = configStoreLazy.value
    /**
     * lateinit, assigned as the last step of initialize. appDetails and the network status mapper
     * read it.
     */
    private lateinit var adaptersVersionProvider: AdapterVersionsProvider
    fun selectedNetworkRepository(): SelectedNetworkRepository = selectedNetworkRepositoryLazy.value
    /**
     * A single GetSelectedNetwork is shared by the main menu and in-app testing view models. Save
     * and Clear actions are rebuilt per view model over the same selectedNetworkRepository.
     */
    private val getSelectedNetworkLazy = lazy { GetSelectedNetwork(debuggingSuiteRepository(), selectedNetworkRepository(), networkStatusService()) }
    private val networkStatusServiceLazy = lazy { NetworkStatusService(inMemoryNetworkRepository, networkStatusMapperService(), CoroutineDispatchers()) }
    /**
     * A plain val, built when the object is first touched rather than lazily. The lazy bodies
     * above only dereference it when they run, which is after object setup has completed.
     */
    private val inMemoryNetworkRepository = InMemoryNetworkRepository()

    private fun adapterPackageRegistry(): AdapterPackageRegistry = adapterPackageRegistryLazy.value
    fun localLogsService(): LocalLogsService = localLogsServiceLazy.value
    /**
     * Becomes true as soon as initialize assigns appKey, which happens before the logging, session
     * and adapter-version steps run.
     */
    fun isInitialized() = this::appKey.isInitialized
    fun getSelectedNetwork(): GetSelectedNetwork = getSelectedNetworkLazy.value
    fun networkStatusService(): NetworkStatusService = networkStatusServiceLazy.value

    fun initialize(
        application: Application,
        appKey: String,
        extraKey: String?,
        okHttpClient: OkHttpClient
    ) {
        // The four fields are assigned first, so the later steps run with them set.
        // adaptersVersionProvider is assigned last, so appDetails must not be touched until this
        // call returns. Calling initialize again overwrites these fields, but lazies that are
        // already built keep the values they captured.
        this.application = application
        this.appKey = appKey
        this.extraKey = extraKey
        this.okHttpClient = okHttpClient
        // Remote logs start once an init config leaves log settings (LoggerRepository); equal
        // wrappers make a second initialize keep the first.
        XMediatorLogger.appenders = XMediatorLogger.appenders +
            RemoteLoggingAppenderWrapper(SharedPrefsLogConfigProvider(application, null, appKey)).apply {
                // apply runs before the plus, so metadata is set and syncConfiguration runs before
                // the wrapper joins the appender list.
                setMetadata(Metadata(null, appKey))
                syncConfiguration()
            }
        // Forces sessionManager creation here, so session state exists from initialization on.
        XMediatorConfig.remoteConfig = sessionManager()
        // With the device-properties toggle off, statsTracker is not touched here and is built
        // later, on first use.
        if (XMediatorToggles.devicePropertiesEnabled) {
            statsTracker().createRegistry(application)
        }
        // The provider object is always assigned, so the lateinit reads elsewhere succeed. Its own
        // initialize runs only when the adapter-versions toggle is on.
        adaptersVersionProvider =
            AdapterVersionsProvider(application.applicationContext).apply {
                if (XMediatorToggles.adapterVersionsEnabled) initialize()
            }
    }

    /**
     * Read only when retrofit is first built.
     */
    private fun hostUrl(): String = HostSupplier.host

    // region Banner

    fun createBanner(
        context: Context,
        placementId: String,
        bannerSize: Banner.Size,
        useCache: Boolean,
        testMode: Boolean
    ): Banner {
        // Only applicationContext is checked, so any Context whose application context is an
        // Application passes. A failed cast throws IllegalStateException.
        val application =
            context.applicationContext as? Application ?: error("XMediator Banner context must be an Activity or Application!")
        // A non-Activity context yields a WeakReference holding null, which goes to both the
        // request handler and the AdUnit. The reference is weak, so it does not by itself keep the
        // Activity alive.
        val activity = context as? Activity
        val activityWeakReference = WeakReference(activity)
        // A new short UUID per banner ties together the logger, event reporter, request handler,
        // AdUnit and Banner.
        val requestId = UUID.randomUUID().short()
        val adType = AdType.BANNER
        val adTypeLogger = AdTypeLogger(adType.longName, requestId)
        val debugEventReporter = createEventReporter(placementId, adType, requestId)
        // Read once at creation, so toggling backoff later does not change the policy of an
        // existing banner.
        val policy = if (XMediatorToggles.bannerExponentialBackoffDisabled) Policies.Disabled else XMediatorConfig.defaultPolicy
        val bannerContainer = BannerContainer(context.applicationContext, bannerSize)
        val adRequestHandler = createAdRequestHandler(placementId, adType, requestId, useCache, testMode, activityWeakReference, bannerSize, LoadResultNotifier(debugEventReporter))
        val visibilitySync = BannerVisibilitySync()
        val coroutineDispatchers = coroutineDispatchers()
        // The app bidder only receives the real size when the toggle allows it
        val effectiveSize = if (XMediatorToggles.bannerAppBidderSizeEnabled) bannerSize else Banner.Size.Phone
        // Worked case: with bannerAppBidderSizeEnabled off, BannerContainer and the request
        // handler still get the requested bannerSize, but the AdUnit's BannerSizeProvider gets
        // Banner.Size.Phone. With the toggle on, all three get the requested size.
        val adUnit = AdUnit.create(
            placementId,
            BannerSizeProvider(effectiveSize),
            BannerLoadConfig(),
            mediationNetworkWrapperProviderLazy.value,
            consentManager(),
            timeProvider(),
            application,
            activityWeakReference,
            requestId
        )
        // trackerFactory is a lambda, so each call makes a new BannerImpressionTracker with its
        // own CoroutineScope on the main dispatcher. Trackers share only the dispatchers and this
        // banner's logger.
        return Banner(
            placementId,
            requestId,
            bannerContainer,
            adRequestHandler,
            BannerMode.Default,
            visibilitySync,
            coroutineDispatchers,
            adUnit,
            policy,
            loadedTrackerFactory = WaterfallLoadedTrackerFactory(
                debugEventReporter,
                timeProvider(),
            ),
            logger = adTypeLogger,
            debugEventReporter = debugEventReporter,
            trackerFactory = { trackedPlacementId, adUnitId, waterfall, notifier ->
                BannerImpressionTracker(coroutineDispatchers, CoroutineScope(coroutineDispatchers.main), trackedPlacementId, waterfall, notifier, adUnitId, adTypeLogger)
            },
        )
    }

    // endregion

    // region Interstitial & Rewarded
    fun createInterstitial(
        context: Context,
        placementId: String,
        useCache: Boolean,
        testMode: Boolean
    ): Interstitial {
        // Unlike createBanner, this accepts any Context without an Application check and keeps an
        // Activity only weakly. Loading goes through FullscreenAdLoader with the shared
        // AdBufferService rather than through createAdRequestHandler.
        val adType = AdType.INTERSTITIAL
        val activity = context as? Activity
        val activityWeakReference = WeakReference(activity)

        val requestId = UUID.randomUUID().short()
        val adTypeLogger = AdTypeLogger(adType.longName, requestId)

        val debugEventReporter = createEventReporter(placementId, adType, requestId)
        // The controller and loader receive the same requestId and adType, so the logs, reporter
        // events and loader calls for one ad line up.
        return Interstitial(
            FullscreenAdController(
                requestId = requestId,
                placementId = placementId,
                adType = adType,
                coroutineDispatchers = coroutineDispatchers(),
                logger = adTypeLogger,
                loadedTrackerFactory = WaterfallLoadedTrackerFactory(
                    notifierService = debugEventReporter,
                    timeProvider = timeProvider(),
                ),
                fullscreenAdLoader = FullscreenAdLoader(
                    placementId = placementId,
                    requestId = requestId,
                    adType = adType,
                    activityWeakReference = activityWeakReference,
                    useCache = useCache,
                    testMode = testMode,
                    adBufferService = adBufferServiceLazy.value
                ),
                debugEventReporter = debugEventReporter
            )
        )
    }

    /**
     * Same wiring as createInterstitial; only AdType.REWARDED and the Rewarded wrapper differ, so
     * a change to one usually belongs in both.
     */
    fun createRewarded(
        context: Context,
        placementId: String,
        useCache: Boolean,
        testMode: Boolean
    ): Rewarded {
        val adType = AdType.REWARDED
        val activity = context as? Activity
        val activityWeakReference = WeakReference(activity)
        val requestId = UUID.randomUUID().short()
        val adTypeLogger = AdTypeLogger(adType.longName, requestId)
        val debugEventReporter = createEventReporter(placementId, adType, requestId)

        return Rewarded(
            FullscreenAdController(
                requestId = requestId,
                placementId = placementId,
                adType = adType,
                coroutineDispatchers = coroutineDispatchers(),
                logger = adTypeLogger,
                loadedTrackerFactory = WaterfallLoadedTrackerFactory(
                    notifierService = debugEventReporter,
                    timeProvider = timeProvider(),
                ),
                fullscreenAdLoader = FullscreenAdLoader(
                    placementId = placementId,
                    requestId = requestId,
                    adType = adType,
                    activityWeakReference = activityWeakReference,
                    useCache = useCache,
                    testMode = testMode,
                    adBufferService = adBufferServiceLazy.value
                ),
                debugEventReporter = debugEventReporter
            )
        )
    }

    // endregion

    fun createAdUnit(
        placementId: String,
        adType: AdType,
        application: Application,
        activityWeakReference: WeakReference<Activity?>,
        uuid: String
    ): AdUnit {
        // Worked case: INTERSTITIAL gets the interstitial size provider and load config, while
        // REWARDED, BANNER or any other type gets the default pair. Banners from createBanner do
        // not come here; they call AdUnit.create with banner-specific providers.
        val sizeProvider: SizeProvider =
            if (adType == AdType.INTERSTITIAL) InterstitialSizeProvider() else DefaultSizeProvider()
        val loadConfig: LoadConfig =
            if (adType == AdType.INTERSTITIAL) InterstitialLoadConfig() else DefaultLoadConfig()
        return AdUnit.create(
            placementId,
            sizeProvider,
            loadConfig,
            mediationNetworkWrapperProviderLazy.value,
            consentManager(),
            timeProvider(),
            application,
            activityWeakReference,
            uuid
        )
    }

    /**
     * Each call builds a new reporter with two payload builders. ReportContext draws on the shared
     * appDetails, user properties, config, consent, stats and duration store. EventPayloadFactory
     * takes XMediatorConfig as its config source. Events go to the shared event sender, and
     * debugEnabled reads the tracking toggle once, at creation.
     */
    fun createEventReporter(
        placementId: String,
        adType: AdType,
        requestId: String?
    ): DebugEventReporter = DebugEventReporter(
        payloadFactory = ReportContext(
            placementId = placementId,
            adType = adType,
            appDetails = appDetails(),
            userProperties = userPropertiesService(),
            configProvider = configProvider(),
            consentManager = consentManager(),
            statsTracker = statsTracker(),
            durationStore = durationStoreLazy.value,
        ),
        eventPayloadFactory = EventPayloadFactory(
            placementId = placementId,
            adType = adType,
            appDetails = appDetails(),
            configProvider = XMediatorConfig
        ),
        notifierRepository = eventSenderLazy.value,
        debugEnabled = XMediatorToggles.trackingEnabled,
        saveViewerEvent = SaveViewerEvent(
            timeProvider = wallClockTimeProvider(),
            repository = eventViewerRepositoryLazy.value
        ),
        testDeviceSettingsRepository = testDeviceSettingsRepository(),
        placementId = requestId,
    )

    // region AdRequestHandler

    private fun createAdRequestHandler(
        placementId: String,
        adType: AdType,
        uuid: String,
        useCache: Boolean,
        testMode: Boolean,
        activityWeakReference: WeakReference<Activity?>,
        loadResultNotifier: LoadResultListener
    ): AdRequestHandler = createAdRequestHandler(placementId, adType, uuid, useCache, testMode, activityWeakReference, null, loadResultNotifier)

    /**
     * Builds a new AdRequestBuilder and AdRequestHandler on every call. Across handlers, only the
     * services taken from lazies are shared.
     */
    fun createAdRequestHandler(
        placementId: String,
        adType: AdType,
        uuid: String,
        useCache: Boolean,
        testMode: Boolean,
        activityWeakReference: WeakReference<Activity?>,
        size: Banner.Size?,
        loadResultNotifier: LoadResultListener
    ): AdRequestHandler {
        // bannerSize is null for callers without a size. The builder takes configProvider as its
        // device provider and the duration store as its global stats reporter.
        val requestBuilder = AdRequestBuilder(
            placementId = placementId,
            adType = adType,
            useCache = useCache,
            testMode = testMode,
            appDetails = appDetails(),
            deviceProvider = configProvider(),
            statsRepository = statsTracker(),
            userPropertiesService = userPropertiesService(),
            appStatusProvider = appStatusSnapshotProviderLazy.value,
            bannerSize = size,
            consentRepository = consentManager(),
            globalStatsReporter = durationStoreLazy.value
        )
        return AdRequestHandler(
            placementId = placementId,
            adRequestBuilder = requestBuilder,
            // The circuit breaker repository is only used when enabled locally and remotely
            waterfallRepository = if (XMediatorToggles.isCircuitBreakerEnabled && remoteConfigRepository().isCircuitBreakerActive()) {
                // The repository is chosen once per handler at creation, so a handler keeps it
                // even if the remote flag later changes. If both flags are true while
                // circuitBreakerConfig() has cached null, checkNotNull throws
                // IllegalStateException here.
                checkNotNull(circuitBreakerWaterfallRepositoryLazy.value)
            } else {
                waterfallRepositoryLazy.value
            },
            coroutineDispatchers = coroutineDispatchers(),
            timeProvider = timeProvider(),
            statsTracker = statsTracker(),
            requestId = uuid,
            loadResultNotifier = loadResultNotifier,
            populateExtras = XMediatorToggles.isPopulateExtrasEnabled,
            adType = adType,
            notifiedEcpmService = DIComponent.notifiedEcpmService,
            adapterLoaderProvider = AdapterLoaderProvider(
                timeProvider = timeProvider(),
                adControllerFactory = AdControllerFactory(
                    uuid = uuid,
                    application = requireApplication(),
                    activityWeakReference = activityWeakReference,
                    adType = adType,
                    bannerSize = size,
                    dispatchers = coroutineDispatchers(),
                    cachingMediationNetworkWrapperProvider = mediationNetworkWrapperProviderLazy.value
                ),
                requestId = uuid
            )
        )
    }

    // endregion

    fun createSdkInitializer(
        activity: Activity,
        useCache: Boolean,
        testMode: Boolean
    ): SdkInitializer {
        // The Activity is kept only weakly, and its application feeds getWaterfallDataStore for
        // the initializer's dataStore. Everything else comes from the shared lazies, so initialize
        // must already have run.
        val application = activity.application
        val activityWeakReference = WeakReference(activity)

        // This is the only place that creates the crash handler, ANR watchdog, native crash
        // reporter, prebid bid requester, config fetcher, error reports API, error coroutine scope
        // and gesture detector. consentStore is passed as consentRepository and configStore as
        // waterfallCache.
        return SdkInitializer(
            sessionManager = sessionManager(),
            coroutineDispatchers = coroutineDispatchers(),
            initializationRequestFactory = InitializationRequestFactory(
                useCache = useCache,
                testMode = testMode,
                appDetails = appDetails(),
                configProvider = configProvider(),
                appStatusSnapshotProvider = appStatusSnapshotProviderLazy.value,
                consentManager = consentManager(),
                userPropertiesService = userPropertiesService(),
                sessionManager = sessionManager(),
                durationStore = durationStoreLazy.value,
            ),
            mediationNetworkWrapperProvider = mediationNetworkWrapperProviderLazy.value,
            initializationRepository = prebidBidRequesterLazy.value,
            application = application,
            activityWeakReference = activityWeakReference,
            timeProvider = timeProvider(),
            statsRepository = statsTracker(),
            userPropertiesService = userPropertiesService(),
            crashHandler = crashHandlerLazy.value,
            anrHandler = anrWatchdogLazy.value,
            sendErrors = ErrorReportSender(
                coroutineScope = coroutineScopeLazy.value,
                errorReportStore = errorReportStore(),
                nativeCrashReporter = nativeCrashReporterLazy.value,
                configFetcher = configFetcherLazy.value,
                errorReportsApi = errorReportsApiLazy.value,
                appDetails = appDetails(),
                userProperties = userPropertiesService(),
                configProvider = configProvider(),
                appStatusSnapshotProvider = appStatusSnapshotProviderLazy.value,
                useCache = useCache,
                testMode = testMode,
                consentManager = consentManager(),
                durationStore = durationStoreLazy.value,
            ),
            appLifecycleLogger = AppLifecycleLogger(),
            consentRepository = consentStore(),
            adBufferService = adBufferServiceLazy.value,
            remoteConfigRepository = remoteConfigRepository(),
            waterfallCache = configStore(),
            xIfaProvider = xIfaProvider(),
            localLogsService = localLogsService(),
            debuggingSuiteRepository = debuggingSuiteRepository(),
            appDetails = appDetails(),
            testDeviceSettingsRepository = testDeviceSettingsRepository(),
            gestureDetector = oneShakeDetectorLazy.value,
            dataStore = getWaterfallDataStore(application),
            globalStatService = durationStoreLazy.value,
        )
    }

    /**
     * Reads the same in-memory store the event reporters write to. It has no isInitialized guard
     * and needs no application.
     */
    fun createEventViewerViewModel(): EventViewerViewModel = EventViewerViewModel(
        getLatestEvents = GetLatestEvents(
            repository = eventViewerRepositoryLazy.value
        )
    )

    /**
     * No isInitialized guard: consentServices() calls requireApplication, so building this before
     * initialize throws IllegalStateException.
     */
    fun createCmpVendorsViewModel(): CMPVendorsViewModel = CMPVendorsViewModel(
        GetNetworksConsent(
            NetworksConsentService(debuggingSuiteRepository(), inMemoryNetworkRepository, consentServices())
        )
    )

    /**
     * Falls back to IntegrationReportNotInitialized while appKey is unset. The initialized path
     * needs the application context, the xIfaProvider data store and the network status service.
     */
    fun createIntegrationReportContract(): IntegrationReportContract = if (isInitialized()) {
        IntegrationReportViewModel(
            GetAppInfo(
                context = requireApplication().applicationContext,
                debuggingSuiteRepository = debuggingSuiteRepository(),
                xIfaProvider = xIfaProvider(),
                consentRepository = consentStore()
            ),
            GetNetworksInfo(
                debuggingSuiteRepository(),
                networkStatusService()
            )
        )
    } else {
        IntegrationReportNotInitialized()
    }

    /**
     * Same guard. The view model receives the shared GetSelectedNetwork plus new Save and Clear
     * actions over one selectedNetworkRepository.
     */
    fun createInAppNetworkTestingContract(): InAppNetworkTestingContract = if (isInitialized()) {
        InAppNetworkTestingViewModel(
            getTestableNetworks = GetTestableNetworks(
                debuggingSuiteRepository(),
                networkStatusService()
            ),
            getSelectedNetwork = getSelectedNetwork(),
            saveSelectedNetwork = SaveSelectedNetwork(selectedNetworkRepository()),
            clearSelectedNetwork = ClearSelectedNetwork(selectedNetworkRepository())
        )
    } else {
        NotInitializedInAppNetworkTestingViewModel()
    }

    /**
     * Without this guard, getSelectedNetwork would build selectedNetworkRepository from
     * requireApplication and throw before initialize.
     */
    fun createMainMenuContract(): MainMenuContract = if (isInitialized()) {
        MainMenuViewModel(
            getSelectedNetwork = getSelectedNetwork(),
            clearSelectedNetwork = ClearSelectedNetwork(selectedNetworkRepository())
        )
    } else {
        MainMenuNotInitialized()
    }

    /**
     * Like the CMP vendors screen, this has no isInitialized guard, and both GetConsent and
     * NetworksConsentService reach consentServices, which needs the application.
     */
    fun createPrivacySettingsViewModel(): PrivacySettingsViewModel = PrivacySettingsViewModel(
        getConsent = GetConsent(
            repository = debuggingSuiteRepository(),
            consentStore = consentStore(),
            consentServices = consentServices()
        ),
        getNetworksConsent = GetNetworksConsent(
            NetworksConsentService(debuggingSuiteRepository(), inMemoryNetworkRepository, consentServices())
        )
    )
}

package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The SDK's configuration, as the server answers the init request.
 */
internal data class InitRequest(
    @SerializedName("session_timeout") val sessionTimeout: Long?,
    @SerializedName("partners") val partners: List<Partner>,
    @SerializedName("init_timeout") val initTimeout: Long,
    @SerializedName("auction_timeout") val auctionTimeout: Long,
    @SerializedName("pacing_sleep_duration") val pacingSleepDuration: Long,
    @SerializedName("retention") val retention: RetentionDto?,
    @SerializedName("remote_config") val remoteConfig: SessionConfig?,
    @SerializedName("backoff") val policy: Policies.Enabled?,
    @SerializedName("params") val params: Map<String, Any>,
    @SerializedName("consent_string") val consentString: String?,
    @SerializedName("toggles") val toggles: List<String>?,
    @SerializedName("logging") val logging: LoggingDto?,
    @SerializedName("buffer") val buffer: BufferConfigurationDto? = null,
)

/**
 * A network of the configuration, with the class that mediates it.
 */
internal data class Partner(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("classname") val adapterClassName: String,
    @SerializedName("type") val type: PartnerType,
) {
    val partnerId: String get() = id
}

internal enum class PartnerType {
    @SerializedName("mediation") MEDIATION,
    @SerializedName("client_bidding") CLIENT_BIDDING,
    @SerializedName("server_bidding") SERVER_BIDDING,
}

internal data class RetentionDto(
    @SerializedName("batch_hours") val batchRetentionHours: Int,
    @SerializedName("waterfall_hours") val waterfallRetentionHours: Int,
)

internal data class RetentionConfig(val batchRetentionHours: Int, val waterfallRetentionHours: Int) {
    companion object {
        /**
         * Without retention settings the defaults stay: a day of batches, a week of waterfalls.
         */
        fun from(retention: RetentionDto?) =
            retention?.let { RetentionConfig(it.batchRetentionHours, it.waterfallRetentionHours) } ?: XMediatorConfig.retention
    }
}

internal data class SessionConfig(@SerializedName("session_id") override val sessionId: String?) : RemoteConfig

internal data class LoggingDto(
    @SerializedName("levels") val levels: List<String>,
    @SerializedName("categories") val categories: List<String>,
)

/**
 * How long the SDK waits: for a network to initialize, for bids, and, while a placement is paced,
 * before answering its waterfall request.
 */
internal data class TimeoutConfig(val initTimeout: Long, val auctionTimeout: Long, val pacingSleepInMillis: Long) {
    val sleepDuration: Long get() = pacingSleepInMillis
    val delayMillis: Long get() = pacingSleepInMillis
}

internal interface XMediatorConfigSource : SessionParamsRepository {
    val appName: String
    val partners: List<Partner>
    val biddingPartners: List<Partner>

    fun getSessionId(): String
}

/**
 * The body of the init request.
 */
internal data class ApiRequest(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("app") val app: AppDto,
    @SerializedName("sdk") val sdk: SdkDto,
    @SerializedName("test") val test: Boolean,
    @SerializedName("verbose") val verbose: Boolean,
    @SerializedName("device") val device: DeviceDto?,
    @SerializedName("app_status") val appStatus: AppStatusDto,
    @SerializedName("user_properties") val userProperties: Map<String, Any?>,
    @SerializedName("consent") val consent: ConsentDto,
    @SerializedName("lts") val lifetimeScope: LifetimeScopeDto?,
)

internal interface PrebidApi {
    @POST("xmediator/init")
    suspend fun init(@Body request: ApiRequest): InitRequest
}

internal interface InitializationRepository {
    suspend fun send(request: ApiRequest): Either<HttpError, InitRequest>
}

/**
 * Builds the init request from the settings the publisher started the SDK with.
 */
internal class InitializationRequestFactory(
    private val useCache: Boolean,
    private val testMode: Boolean,
    private val appDetails: AppDetails,
    private val configProvider: ConfigProvider,
    private val appStatusSnapshotProvider: AppStatusProvider,
    private val consentManager: ConsentManager,
    private val userPropertiesService: UserPropertiesService,
    private val sessionManager: SessionManager,
    private val durationStore: DurationStore,
) {
    suspend fun create(initSettings: InitSettings) = ApiRequest(
        sessionId = sessionManager.sessionId,
        app = appDetails.toAppDto(),
        sdk = appDetails.toSdkDto(),
        test = useCache,
        verbose = testMode,
        device = DeviceDto.from(configProvider.fetchConfig()),
        appStatus = AppStatusDto.Factory.fromAppStatus(appStatusSnapshotProvider.get()),
        userProperties = UserPropertiesMapping.toMap(userPropertiesService.getUserProperties()),
        consent = ConsentDto.from(consentManager.fetchState()),
        lifetimeScope = LifetimeScopeDto.Factory.from(durationStore.event.lifetimeStats),
    )
}

internal interface InitCallback {
    fun onSuccess()

    fun onFailure(error: InitResult.Error)
}

internal interface MediationCallback

/**
 * Writes the remote logging settings of the init config where SharedPrefsLogConfigProvider reads
 * them.
 */
internal class LoggerRepository(private val context: Context) {
    private val preferences get() = context.applicationContext.getSharedPreferences("com.drabenex.xmediator.unity.logging", Context.MODE_PRIVATE)

    fun saveRequestLogs(request: ApiRequest, initRequest: InitRequest) {
        XMediatorLogger.debug(Category.initialization) { "Init config received for session ${request.sessionId}" }
        val logging = initRequest.logging ?: return
        preferences.edit()
            .putStringSet("levels", logging.levels.toSet())
            .putStringSet("categories", logging.categories.toSet())
            .apply()
        syncAppenders()
    }

    /**
     * Forgets the remote log settings that earlier configs left, so a start without new ones sends
     * nothing.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }

    /**
     * Remote logging goes on with the stored settings; its first line names the toggles in force.
     */
    fun enable(toggles: List<String>) {
        syncAppenders()
        XMediatorLogger.info(Category.initialization) { "Remote logging enabled, toggles: $toggles" }
    }

    private fun syncAppenders() =
        XMediatorLogger.appenders.filterIsInstance<RemoteLoggingAppenderWrapper>().forEach { it.syncConfiguration() }
}

/**
 * Logs the init config locally when the device's settings ask for local logs.
 */
internal interface LocalLogsService {
    suspend fun log(request: InitRequest)
}

internal class LocalLogsServiceImpl(private val testDeviceSettingsRepository: TestDeviceSettingsRepository) : LocalLogsService {
    override suspend fun log(request: InitRequest) {
        if (testDeviceSettingsRepository.isLocalLogsEnabled()) XMediatorLogger.info(Category.initialization) { "Init config: $request" }
    }
}

/**
 * A network of the configuration to initialize: its mediating class, name and params.
 */
internal data class NetworkRequest(val networkId: String, val name: String, val params: Map<String, Any>) {
    val pid: String get() = networkId

    fun toNetworkConfig() = NetworkConfig(networkId, params)
}

/*
 * Gathers what the SDK sends about the device and app, and sends its stored error reports.
 * ConfigProviderImpl reads Android configuration, display, memory, network and WebView data. It
 * adds the advertising id, found by reflection, and the xifa, and returns Device.withoutIfa of the
 * result when consent is refused. ErrorReportSender starts one coroutine that sends stored
 * reports, then native crashes, and forgets only those whose send succeeded. BidSource keeps
 * waterfall results in a queue that trimToMaxSize cuts back to MAX_STATS_SIZE after each save.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.webkit.WebView
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal typealias DeviceInfo = Device

/**
 * The device as requests describe it.
 */
internal interface ConfigProvider {
    suspend fun fetchConfig(): DeviceInfo
}

/**
 * Reads the device from Android; without the user's consent the advertising id is left out.
 */
internal class ConfigProviderImpl(
    private val xIfaProvider: XIfaProvider,
    private val consentSource: ConsentSource,
    private val advertisingIdRetriever: AdvertisingIdRetriever = AdvertisingIdRetriever(),
) : ConfigProvider {
    override suspend fun fetchConfig(): DeviceInfo {
        val context = DependencyContainer.requireApplication()
        val configuration = context.resources.configuration
        val metrics = context.resources.displayMetrics
        // getMemoryInfo fills the object in place; its sizes are in bytes and are turned into
        // whole megabytes below.
        val memory = ActivityManager.MemoryInfo().also {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        }
        // WebView.getCurrentWebViewPackage exists from API 26; on older devices, or when it
        // returns null, both WebView fields stay null.
        val webView = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage() else null
        // A smallest width of 600 dp or more counts as a tablet, and 599 dp as a phone; any
        // orientation other than landscape is reported as portrait. Memory sizes are divided by
        // MEGABYTE and truncated, so 4,294,967,296 bytes give 4096.
        val device = Device(
            country = configuration.locales[0]?.country.orEmpty(),
            ua = System.getProperty("http.agent").orEmpty(),
            deviceType = if (configuration.smallestScreenWidthDp >= 600) "tablet" else "phone",
            orientation = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait",
            make = Build.MANUFACTURER,
            model = Build.MODEL,
            os = "android",
            osv = Build.VERSION.SDK_INT.toString(),
            osvr = Build.VERSION.RELEASE.orEmpty(),
            hwv = Build.HARDWARE,
            h = metrics.heightPixels,
            w = metrics.widthPixels,
            ppi = metrics.densityDpi,
            ifa = advertisingIdRetriever.retrieveAdvertisingId(context),
            xifa = xIfaProvider.getXIfa(),
            connectionType = NetworkInfoMapper.mapNetworkInfo((context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo)[NetworkClassMapper.CONNECTION_TYPE] as String,
            memoryTotal = (memory.totalMem / MEGABYTE).toInt(),
            memoryFree = (memory.availMem / MEGABYTE).toInt(),
            memoryThreshold = (memory.threshold / MEGABYTE).toInt(),
            language = Locale.getDefault().language,
            webViewPackage = webView?.packageName,
            webViewVersion = webView?.versionName,
        )
        // Only a false answer from hasUserConsent swaps in Device.withoutIfa; any other answer
        // returns the device as built.
        return if (consentSource.hasUserConsent() == false) Device.withoutIfa(device) else device
    }

    private companion object {
        /**
         * 1024 * 1024 = 1,048,576 bytes; the Long sizes divided by it stay Long until toInt.
         */
        const val MEGABYTE = 1024 * 1024
    }
}

/**
 * The advertising id from Google Play services, read by name since the app may lack them; empty
 * when it does.
 */
internal class AdvertisingIdRetriever {
    /**
     * Any failure gives an empty string, from a missing class to an exception thrown inside the
     * Play services call, and so does an id that is not a String.
     */
    fun retrieveAdvertisingId(context: Context): String = runCatching {
        val client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
        // The receiver is null because getAdvertisingIdInfo is called as a static method.
        val info = client.getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, context)
        info.javaClass.getMethod("getId").invoke(info) as? String
    }.getOrNull().orEmpty()
}

internal class ConfigFetcher(private val configProvider: ConfigProvider)

internal interface UserPropertiesSender : UserPropertiesService

/**
 * Keeps the user properties that the publisher set, sent with every request.
 */
internal class UserPropertiesSenderImpl : UserPropertiesSender {
    /**
     * Volatile, so a properties object set on one thread is seen by later reads on others; the
     * whole object is replaced, never changed in place.
     */
    @Volatile
    private var userProperties = UserProperties()

    override suspend fun getUserProperties(): UserProperties = userProperties

    override fun setUserProperties(userProperties: UserProperties) {
        this.userProperties = userProperties
    }
}

internal class AdapterInitRunner

/**
 * The versions of the network adapters in the app, read from their BuildConfig, by network name
 * (lower case, as the debugging suite looks them up).
 */
internal class AdapterVersionsProvider(private val context: Context) {
    @Volatile
    private var versions: Map<String, String> = emptyMap()

    fun initialize() {
        // For each network, the default module package is tried before the signature's own
        // packages, and the first BuildConfig.VERSION_NAME found wins. Networks with none are left
        // out, and the map stays empty until initialize runs.
        versions = AdapterPackageRegistry.signatures.mapNotNull { signature ->
            // A network's adapter module is com.drabenex.xmediator.mediation.<network>.
            (listOf("com.drabenex.xmediator.mediation.${signature.name}") + signature.packages).firstNotNullOfOrNull { pkg ->
                runCatching { Class.forName("$pkg.BuildConfig").getField("VERSION_NAME").get(null) as String }.getOrNull()
            }?.let { signature.name to it }
        }.toMap()
    }

    fun versions(): Map<String, String> = versions

    operator fun invoke(): Map<String, String> = versions
}

internal interface SendErrors {
    fun send()
}

/**
 * Sends the crash, ANR and native crash reports that networks caused, and forgets each one sent.
 */
internal class ErrorReportSender(
    private val coroutineScope: CoroutineScope,
    private val errorReportStore: ErrorReportStore,
    private val nativeCrashReporter: NativeCrashReporter,
    private val configFetcher: ConfigFetcher,
    private val errorReportsApi: ErrorReportsApi,
    private val appDetails: AppDetails,
    private val userProperties: UserPropertiesService,
    private val configProvider: ConfigProvider,
    private val appStatusSnapshotProvider: AppStatusProvider,
    private val useCache: Boolean,
    private val testMode: Boolean,
    private val consentManager: ConsentManager,
    private val durationStore: DurationStore,
) : SendErrors {
    /**
     * Returns at once, and the work runs in coroutineScope. A failed or throwing send leaves that
     * entry stored for a later send and does not stop the rest. A sent native crash is marked
     * through addReportedCrash rather than deleted.
     */
    override fun send() {
        coroutineScope.launch {
            errorReportStore.loadAll().forEach { report ->
                if (runCatching { errorReportsApi.send(ErrorReportDto.from(report)).isSuccessful }.getOrDefault(false)) {
                    errorReportStore.delete(report)
                }
            }
            nativeCrashReporter.loadCrashes().forEach { crash ->
                if (runCatching { errorReportsApi.send(ErrorReportDto.from(crash)).isSuccessful }.getOrDefault(false)) {
                    nativeCrashReporter.addReportedCrash(crash)
                }
            }
        }
    }
}

/**
 * The results of waterfalls per network, kept for the stats sent with requests.
 */
internal class BidSource private constructor() {
    private val results = ConcurrentLinkedQueue<StatsWaterfallResult>()

    /**
     * Matches names ignoring case, so "Alpha" finds results saved as "alpha"; the result is a new
     * list in insertion order.
     */
    fun loadNetwork(name: String): List<StatsWaterfallResult> = results.filter { it.network.equals(name, ignoreCase = true) }

    fun clear() = results.clear()

    fun save(result: StatsWaterfallResult) {
        results.add(result)
        results.trimToMaxSize()
    }

    companion object {
        /**
         * Each call builds a new, empty source.
         */
        fun createBidRegistry(context: Context, sessionManager: SessionManager) = BidSource()
    }
}

internal const val MAX_STATS_SIZE = 100

/**
 * Drops the oldest entries beyond the last MAX_STATS_SIZE.
 */
internal fun <T> ConcurrentLinkedQueue<T>.trimToMaxSize() {
    // The head holds the oldest entry, so saving a 101st result polls the first one.
    while (size > MAX_STATS_SIZE) poll()
}

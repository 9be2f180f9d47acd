/*
 * Captures crashes that a stack trace ties to an ad network and stores them as NativeCrashReport
 * records, with JSON mapping for sending. CrashHandler, set as the uncaught-exception handler,
 * asks ErrorAttributionService which network's packages the trace runs through. ErrorReporter then
 * has ErrorReportFactory build a report and saves it in the repository, and only after that is the
 * exception passed to the previous handler. ErrorReportSerializer maps a report to and from the
 * JSON keys sent. The MutablePreferences extension records the timestamps of native crashes
 * already reported.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ApplicationExitInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.drabenex.xmediator.core.utils.XMediatorToggles
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A crash, ANR or native crash of the app that an ad network's code caused, kept until it is sent.
 */
internal class NativeCrashReport(
    private val id: String,
    private val timestamp: Long,
    private val type: String,
    private val component: String?,
    private val threadCount: Int?,
    private val message: String?,
    private val stacktrace: String?,
    private val toggles: Set<String>?,
) {
    fun id() = id
    fun timestamp() = timestamp
    fun type() = type
    fun component() = component
    fun threadCount() = threadCount
    fun message() = message
    fun stacktrace() = stacktrace
    fun toggles() = toggles
}

internal interface ErrorReportRepository {
    fun save(errorReport: NativeCrashReport)

    fun delete(errorReport: NativeCrashReport)

    fun loadAll(): List<NativeCrashReport>
}

internal object TimeProviderMapper {
    fun map(timeProvider: TimeProvider): TimeProvider = timeProvider
}

internal object ErrorReportSerializer {
    /**
     * putOpt leaves out any key whose value is null, so fromJson's has checks read those fields
     * back as null. Toggles are always written as an array, which is empty when the report has
     * none.
     */
    fun toJson(report: NativeCrashReport): JSONObject = JSONObject()
        .put("id", report.id())
        .put("timestamp", report.timestamp())
        .put("type", report.type())
        .putOpt("component", report.component())
        .putOpt("thread_count", report.threadCount())
        .putOpt("message", report.message())
        .putOpt("stacktrace", report.stacktrace())
        .put("toggles", JSONArray(report.toggles().orEmpty().toList()))

    /**
     * A report without a timestamp gets the clock's time.
     */
    fun fromJson(json: JSONObject, clock: TimeProvider): NativeCrashReport = NativeCrashReport(
        json.getString("id"),
        json.optLong("timestamp", clock.now()),
        json.getString("type"),
        json.optString("component").takeIf { json.has("component") },
        json.optInt("thread_count").takeIf { json.has("thread_count") },
        json.optString("message").takeIf { json.has("message") },
        json.optString("stacktrace").takeIf { json.has("stacktrace") },
        json.optJSONArray("toggles")?.let { array -> (0 until array.length()).mapNotNull(JsonArrayStringMapper(array)).toSet() },
    )
}

/**
 * A network and the packages its code lives in.
 */
data class AdapterSignature(val name: String, val packages: Set<String>)

/**
 * Finds the network whose code a stack trace runs through; the SDK's own packages count last.
 */
internal class ErrorAttributionService(private val adapterSource: AdapterSource) {
    fun attribute(stacktrace: Array<StackTraceElement>): AdapterSignature? {
        // sortedBy on a boolean puts false before true, so when a frame matches both a network's
        // packages and xmediator's, the network is chosen. The sort is stable, so the other
        // signatures keep their order.
        val signatures = adapterSource.adapterSignatures.sortedBy { it.name == "xmediator" }
        // Frames are scanned from the top, and the first frame with any match decides. A frame in
        // the SDK's own package that sits above a network's frame is therefore attributed to
        // xmediator. The dot after the package means com.ab does not match com.abc.X.
        return stacktrace.firstNotNullOfOrNull { frame ->
            signatures.firstOrNull { signature -> signature.packages.any { frame.className.startsWith("$it.") } }
        }
    }
}

internal class ErrorReportFactory(private val clock: TimeProvider) {
    /**
     * The id is a random UUID, the thread count is the number of live threads at the moment of the
     * call, and the frames are joined with | into one string. The type defaults to anr.
     */
    fun create(signature: AdapterSignature, message: String?, stacktrace: Array<StackTraceElement>, type: String = "anr") =
        NativeCrashReport(
            java.util.UUID.randomUUID().toString(),
            clock.now(),
            type,
            signature.name,
            Thread.getAllStackTraces().size,
            message,
            stacktrace.joinToString("|"),
            XMediatorToggles.all,
        )

    /**
     * Uses ApplicationExitInfo, which needs Android R. The exit's timestamp serves as both id and
     * time, so reading the same exit again yields the same id. There is no component, thread count
     * or stack trace.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    operator fun invoke(crash: ApplicationExitInfo) = NativeCrashReport(
        crash.timestamp.toString(),
        crash.timestamp,
        "native_crash",
        null,
        null,
        crash.description,
        null,
        XMediatorToggles.all,
    )
}

/**
 * Saves a crash that a network caused, then hands it on to the handler that was there before.
 */
internal class CrashHandler(
    private val errorReporter: ErrorReporter,
    private val errorAttributionService: ErrorAttributionService,
) : Thread.UncaughtExceptionHandler {
    /**
     * This is the handler in place before this one. While it is null, the exception goes no
     * further than being saved.
     */
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Only crashes attributed to a network are saved. Saving happens before the hand-off
        // because the previous handler may end the process.
        errorAttributionService.attribute(throwable.stackTrace)?.let { errorReporter.report(it, throwable) }
        defaultHandler?.uncaughtException(thread, throwable)
    }
}

internal class ErrorReporter(private val errorReportFactory: ErrorReportFactory, private val repository: ErrorReportRepository) {
    fun report(signature: AdapterSignature, throwable: Throwable) {
        // Passing crash here overrides the factory's anr default.
        repository.save(errorReportFactory.create(signature, throwable.message, throwable.stackTrace, "crash"))
    }
}

internal interface ErrorReportsApi {
    @POST("xmediator/errors")
    suspend fun send(@Body report: ErrorReportDto): Response<Unit>
}

/**
 * The set holds crash timestamps, not ids. A missing key starts from an empty set, and adding a
 * timestamp that is already present leaves the set unchanged.
 */
internal fun MutablePreferences.addReportedCrash(crash: NativeCrashReport) {
    val key = stringSetPreferencesKey("reported_native_crashes")
    this[key] = this[key].orEmpty() + crash.timestamp().toString()
}

internal class LogReportedCrashMessage(private val crash: NativeCrashReport) : () -> String {
    override fun invoke() = "Reported native crash ${crash.id()}"
}

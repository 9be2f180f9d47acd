package com.weldedor.android.xmediator.core.internal

import android.app.Application
import kotlin.reflect.KClass

/**
 * A source of key-value facts about the app or device, sent as the request's app status.
 */
internal interface InfoProvider {
    fun getInfo(infoLevel: InfoLevel): Map<String, Any>

    fun initialize(application: Application)

    fun close()
}

internal interface LifecycleInfoSource : InfoProvider

internal object LifecycleKeyNames {
    @JvmStatic
    fun of(key: LifecycleKeys): String = key.name.lowercase()
}

internal object KeyProvider {
    fun get(key: LifecycleKeys): String = key.toString()
}

internal enum class AppVisibilityValues {
    FOREGROUND,
    BACKGROUND;

    fun toName() = name
}

internal enum class LifecycleStatusValues {
    RUNNING,
    STARTED,
    BACKGROUND,
    DESTROYED;

    fun toName() = name
}

/**
 * One provider of each kind, made on first use.
 */
internal object InternalRegistry {
    private val providers = mutableMapOf<KClass<out InfoProvider>, InfoProvider>()

    @Suppress("UNCHECKED_CAST")
    fun <T : InfoProvider> get(kind: KClass<T>): T = synchronized(providers) {
        providers.getOrPut(kind) {
            kind.java.newInstance().also { provider ->
                runCatching { DependencyContainer.requireApplication() }.getOrNull()?.let { provider.initialize(it) }
            }
        } as T
    }

    /**
     * The facts of the given kinds of providers in one map.
     */
    fun groupValues(kinds: List<KClass<out InfoProvider>>): Map<String, Any?> =
        kinds.fold(mapOf()) { values, kind -> values + get(kind).getInfo(InfoLevel.UNSET) }
}

internal object AdditionalInfoHolder {
    fun addProperty(property: Pair<String, Any>, infoLevel: InfoLevel) =
        InternalRegistry.get(AdditionalInfoStore::class).addProperty(property, infoLevel)
}

internal enum class AdInfoKey {
    NETWORK_READY,
    ADS_IFA,
}

internal fun propertyKey(key: AdInfoKey) = key.name.lowercase()

/**
 * The app's memory: how much its heap uses, and what part of the heap's limit is free.
 */
internal class MemoryInfoProvider : InfoProvider {
    override fun getInfo(infoLevel: InfoLevel): Map<String, Any> {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        return mapOf(
            KeyProvider.get(LifecycleKeys.MEMORY_APP_USAGE) to (used / MEGABYTE).toInt(),
            KeyProvider.get(LifecycleKeys.MEMORY_APP_MAX) to (runtime.maxMemory() / MEGABYTE).toInt(),
            KeyProvider.get(LifecycleKeys.MEMORY_APP_FREE_PERCENTAGE) to (100 - used * 100 / runtime.maxMemory()).toInt(),
        )
    }

    override fun initialize(application: Application) {}

    override fun close() {}

    private companion object {
        const val MEGABYTE = 1024 * 1024
    }
}

/**
 * How many crashes and ANRs that networks caused are waiting to be sent.
 */
internal class CrashInfoProvider : InfoProvider {
    private var application: Application? = null

    override fun getInfo(infoLevel: InfoLevel): Map<String, Any> {
        val reports = application?.let { ErrorReportStore(it, WallClockTimeProvider()).loadAll() }.orEmpty()
        return mapOf(
            KeyProvider.get(LifecycleKeys.TOTAL_ANR) to reports.count { it.type() == "anr" },
            KeyProvider.get(LifecycleKeys.TOTAL_CRASH) to reports.count { it.type() != "anr" },
        )
    }

    override fun initialize(application: Application) {
        this.application = application
    }

    override fun close() {
        application = null
    }
}

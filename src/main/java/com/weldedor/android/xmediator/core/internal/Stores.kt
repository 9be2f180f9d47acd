/*
 * Keeps SDK state in Preferences data stores and in memory. SessionManager follows app visibility
 * on the main dispatcher. When the app returns from a background stay longer than the timeout, it
 * takes a new session id and calls each observer's clearStats. DurationStore records the first
 * start once, on the io dispatcher, and its event has no lifetime stats until that edit finishes.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal fun getXMediatorDataStore(context: Context): DataStore<Preferences> = context.xMediatorDataStore

internal fun getWaterfallDataStore(context: Context): DataStore<Preferences> = context.waterfallDataStore

/**
 * The xifa is made once per install and kept in the SDK's data store.
 */
internal class XIfaProviderImpl(private val dataStore: DataStore<Preferences>) : XIfaProvider {
    private val key = stringPreferencesKey("xifa")

    override suspend fun getXIfa(): String =
        dataStore.data.first()[key] ?: dataStore.edit { if (it[key] == null) it[key] = UUID.randomUUID().toString() }[key]!!
}

/**
 * The names of the partners that bid, from the latest init config.
 */
internal class ItemsHolderImpl : ItemsHolder {
    @Volatile
    private var items: List<String> = emptyList()

    override fun getItems(): List<String> = items

    override fun setItems(arrayList: java.util.ArrayList<*>) {
        // Each element becomes its toString; the list is replaced whole, so readers never see a
        // partial update.
        items = arrayList.map { it.toString() }
    }
}

/**
 * The remote config values of the latest init config, kept in the data store as JSON.
 */
internal class PreferencesStore(val dataStore: DataStore<Preferences>) : RemoteConfigRepository {
    @Volatile
    private var values: Map<String, Any> = emptyMap()

    override fun hasValues(): Boolean = values.isNotEmpty()

    override suspend fun update(values: Map<String, Any>) {
        // Memory is updated before the write, so hasValues and the circuit breaker see the new
        // values while the write runs or if it fails.
        this.values = values
        dataStore.edit { it[valueKey] = Gson().toJson(values) }
    }

    override fun circuitBreakerConfig(): CircuitBreakerConfigurationDTO? =
        values["circuit_breaker"]?.let { Gson().run { fromJson(toJson(it), CircuitBreakerConfigurationDTO::class.java) } }

    override fun isCircuitBreakerActive(): Boolean = circuitBreakerConfig() != null

    companion object {
        val valueKey = stringPreferencesKey("remote_config")
    }
}

/**
 * The waterfalls that were fetched; clean drops them.
 */
internal interface WaterfallCache {
    suspend fun clean()
}

internal interface ConfigStore : WaterfallCache

internal class ConfigStoreImpl(private val dataStore: DataStore<Preferences>, private val itemsHolder: ItemsHolder) : ConfigStore {
    override suspend fun clean() {
        // Clears every key in this data store.
        dataStore.edit { it.clear() }
    }
}

/**
 * The wall clock.
 */
internal class WallClockTimeProvider : TimeProvider {
    override fun now(): Long = System.currentTimeMillis()
}

internal interface RemoteConfig {
    val sessionId: String?
}

internal fun interface SessionChangeObserver {
    fun clearStats()
}

/**
 * A session lasts while the app is in use: one that stays in the background longer than the
 * session timeout ends, and the next use starts a new one.
 */
internal class SessionManager(
    private val nameProvider: NameProvider,
    private val timeProvider: TimeProvider,
    appVisibilityState: com.drabenex.xmediator.core.domain.banner.AppVisibilityState,
    dispatchers: CoroutineDispatchers,
) : RemoteConfig {
    override var sessionId: String = nameProvider.name
        private set
    private var sessionTimeout: Long = DEFAULT_SESSION_TIMEOUT
    private var backgroundSince: Long? = null
    private val observers = mutableListOf<SessionChangeObserver>()

    init {
        CoroutineScope(dispatchers.main).launch {
            appVisibilityState.visibilityFlow.collect { onVisibility(it) }
        }
    }

    fun setSessionTimeout(sessionTimeout: Long?) {
        sessionTimeout?.let { this.sessionTimeout = it }
    }

    fun addSessionChangeObserver(observer: SessionChangeObserver) {
        synchronized(observers) { observers.add(observer) }
    }

    /**
     * With the default 30 minute timeout, a background at 0 followed by a foreground at 1,800,001
     * ms starts a new session, while 1,800,000 ms does not. A foreground with no recorded
     * background does nothing, and a second Background event moves the start time.
     */
    fun onVisibility(state: AppState) {
        val now = timeProvider.now()
        if (state == AppState.Background) {
            backgroundSince = now
            return
        }
        val since = backgroundSince ?: return
        backgroundSince = null
        if (now - since > sessionTimeout) {
            sessionId = nameProvider.name
            // Observers are copied under the lock and called outside it, so an observer that
            // registers another during clearStats does not break the loop.
            synchronized(observers) { observers.toList() }.forEach { it.clearStats() }
        }
    }

    companion object {
        const val DEFAULT_SESSION_TIMEOUT = 30 * 60 * 1000L
    }
}

internal interface NameProvider {
    val name: String
}

/**
 * How long the SDK has been in this install, from its first start, sent with requests.
 */
internal data class LifetimeStats(val firstStart: Long, val lifetime: Duration)

internal data class EventRecord(val lifetimeStats: LifetimeStats?)

internal interface GlobalStatsReporter {
    val event: EventRecord
}

internal class DurationStore(
    val clock: TimeProvider,
    private val dataStore: DataStore<Preferences>,
    private val sessionManager: SessionManager,
    dispatchers: CoroutineDispatchers,
) : GlobalStatsReporter {
    private val firstStartKey = longPreferencesKey("first_start")

    @Volatile
    private var firstStart: Long? = null

    init {
        CoroutineScope(dispatchers.io).launch {
            dataStore.edit { preferences ->
                if (preferences[firstStartKey] == null) PreferenceDurationWriter(this@DurationStore, firstStartKey) {}.write(preferences)
                firstStart = preferences[firstStartKey]
            }
        }
    }

    fun toDuration(timestamp: Long): Duration = (clock.now() - timestamp).milliseconds

    override val event: EventRecord
        get() = EventRecord(firstStart?.let { LifetimeStats(it, toDuration(it)) })
}

package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.time.Duration

internal class PreferenceDurationWriter(
    private val store: DurationStore,
    private val key: Preferences.Key<Long>,
    private val callback: (Duration) -> Unit
) {
    // Saves the clock's current value under the key and reports the duration derived from it.
    fun write(preferences: MutablePreferences) {
        // One clock reading is both stored and converted, so callback and saved value always
        // match.
        val current = store.clock.now()
        preferences.set(key, current)
        callback(store.toDuration(current))
    }
}

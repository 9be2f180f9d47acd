// Stand-in: Firebase Remote Config (firebase-config is not served), the members that AppController
// calls: getInstance() is the one instance, setConfigSettingsAsync(settings) keeps the settings,
// fetchAndActivate() fetches and activates; both do their work at once and give a completed Task.
// There is no Remote Config backend here: a fetch reads the values of remote_config.json beside
// this file (one entry for each key that the app reads) and activates them. getValue, unlike
// Firebase's, gives the value's text, or null for a key without an active value, so the caller's
// own default applies.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {
    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    @Volatile
    private var activated: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Fetch and activate: true when the fetched values differ from the active ones. */
    fun fetchAndActivate(): Task<Boolean> {
        val text = FirebaseRemoteConfig::class.java.getResourceAsStream("remote_config.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }
        val json = JSONObject(text)
        val fetched = json.keys().asSequence().associateWith { json.get(it).toString() }
        val changed = fetched != activated
        activated = fetched
        return Tasks.forResult(changed)
    }

    fun getValue(key: String): String? = activated[key]

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

// Stand-in: Firebase Remote Config (firebase-config is not served) under the obfuscated names
// that AppController calls: k() is the one instance, t(settings) keeps the settings, h() fetches
// and activates. There is no Remote Config backend here: a fetch reads the values of
// remote_config.json beside this file (one entry for each key that the app reads) and activates
// them. getValue gives null for a key without an active value, so the caller's own default
// applies.
package com.google.firebase.remoteconfig

import n7.j_2
import org.json.JSONObject

class a_2 private constructor() {
    var configSettings: j_2 = j_2.b_2().c()
        private set

    @Volatile
    private var activated: Map<String, String> = emptyMap()

    fun t(settings: j_2) {
        configSettings = settings
    }

    /** Fetch and activate: true when the fetched values differ from the active ones. */
    fun h(): Boolean {
        val text = a_2::class.java.getResourceAsStream("remote_config.json")!!.use { it.readBytes().toString(Charsets.UTF_8) }
        val json = JSONObject(text)
        val fetched = json.keys().asSequence().associateWith { json.get(it).toString() }
        val changed = fetched != activated
        activated = fetched
        return changed
    }

    fun getValue(key: String): String? = activated[key]

    companion object {
        private val instance = a_2()

        @JvmStatic
        fun k(): a_2 = instance
    }
}

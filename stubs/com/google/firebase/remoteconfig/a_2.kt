// Stand-in: Firebase Remote Config (firebase-config is not served) under the obfuscated names
// that AppController calls: k() is the one instance, t(settings) keeps the settings, h() fetches
// and activates. There is no Remote Config backend here, so a fetch brings nothing: the values are
// those given to setDefaults, as Firebase serves defaults before any fetch. getValue gives null
// for a key without one, so each caller's own default applies.
package com.google.firebase.remoteconfig

import n7.j_2

class a_2 private constructor() {
    var configSettings: j_2 = j_2.b_2().c()
        private set

    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    fun t(settings: j_2) {
        configSettings = settings
    }

    /** Fetch and activate: no backend, so no fetched values are activated (false). */
    fun h(): Boolean = false

    fun setDefaults(values: Map<String, Any>) {
        defaults = values.mapValues { it.value.toString() }
    }

    fun getValue(key: String): String? = defaults[key]

    companion object {
        private val instance = a_2()

        @JvmStatic
        fun k(): a_2 = instance
    }
}

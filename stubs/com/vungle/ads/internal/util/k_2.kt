// Stand-in: the Vungle SDK's path provider (Vungle is not served) under the obfuscated name that
// settings.SettingsStore takes: getSharedPrefsDir() is the app's shared-preferences folder, made
// when missing.
package com.vungle.ads.internal.util

import android.content.Context
import java.io.File

class k_2(private val context: Context) {
    fun getSharedPrefsDir(): File =
        File(context.applicationInfo.dataDir, "shared_prefs").apply { mkdirs() }
}

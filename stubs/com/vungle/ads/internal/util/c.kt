// Stand-in: the Vungle SDK's collection utility (Vungle is not served) under the obfuscated name
// that settings.SettingsStore calls: getNewHashSet gives a copy of a set (empty for none), so the
// store never shares a set with its caller.
package com.vungle.ads.internal.util

object c {
    fun <T> getNewHashSet(set: Set<T>?): HashSet<T> = if (set == null) HashSet() else HashSet(set)
}

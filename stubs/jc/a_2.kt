// Adapter: Timber's logging under the obfuscated name that GameCallback calls:
// a_2.a.a(format, args) = Timber.d(format, args), a formatted debug line to the planted trees.
package jc

import timber.log.Timber

object a_2 {
    object a {
        @JvmStatic
        fun a(message: String, vararg args: Any?) = Timber.d(message, *args)
    }
}

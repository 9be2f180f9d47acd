// Stand-in: Firebase Remote Config's settings (firebase-config is not served) under the
// obfuscated names that AppController builds them with: j_2.b_2().e(fetch timeout in seconds)
// .d(minimum fetch interval in seconds).c(). Kept by com.google.firebase.remoteconfig.a_2.
package n7

class j_2 private constructor(val fetchTimeoutInSeconds: Long, val minimumFetchIntervalInSeconds: Long) {

    class b_2 {
        private var fetchTimeout = 60L
        private var minimumFetchInterval = 12 * 60 * 60L

        fun e(seconds: Long) = apply { fetchTimeout = seconds }

        fun d(seconds: Long) = apply { minimumFetchInterval = seconds }

        fun c() = j_2(fetchTimeout, minimumFetchInterval)
    }
}

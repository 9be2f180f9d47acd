// Adapter: Lottie's LottieCompositionFactory under the obfuscated name that the reward dialogs
// call: e.l(json, cacheKey) = fromJsonString(json, cacheKey), a composition parsed by the served
// Lottie on its own executor. (The task's f {...} is in the callers' packages: see
// stubs/app/dialog and stubs/app/fragment.)
package com.airbnb.lottie

object e {
    @JvmStatic
    fun l(json: String, cacheKey: String?): LottieTask<LottieComposition> =
        LottieCompositionFactory.fromJsonString(json, cacheKey)
}

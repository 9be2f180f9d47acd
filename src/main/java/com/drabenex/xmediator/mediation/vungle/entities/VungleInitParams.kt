/*
 * Turns an optional init parameter map into VungleInitParams, returning null for a null map or for
 * an app_id that is missing or blank.
 */
package com.drabenex.xmediator.mediation.vungle.entities

class VungleInitParams(
    val appId: String,
    val test: Boolean,
    val verbose: Boolean,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>?): VungleInitParams? = params?.let {
            val appId = it["app_id"] as? String
            // test and verbose count only as String values, in any case: "TRUE" gives true, while
            // a Boolean true gives false.
            val test = (it["test"] as? String)?.toBoolean() ?: false
            val verbose = (it["verbose"] as? String)?.toBoolean() ?: false

            val consent = Consent.createFrom(it)
            if (appId != null && appId.isNotBlank()) {
                VungleInitParams(
                    appId,
                    test,
                    verbose,
                    consent
                )
            } else {
                null
            }
        }
    }
}

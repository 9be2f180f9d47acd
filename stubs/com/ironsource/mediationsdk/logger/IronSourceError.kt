// Stand-in: ironSource's error (com.ironsource.mediationsdk, not served); see IronSource.kt.
package com.ironsource.mediationsdk.logger

class IronSourceError(val errorCode: Int, val errorMessage: String) {
    override fun toString() = "errorCode: $errorCode, errorMessage: $errorMessage"

    companion object {
        const val ERROR_CODE_NO_ADS_TO_SHOW = 509
        const val ERROR_NOT_INITIALIZED = 508
    }
}

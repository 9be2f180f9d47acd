/*
 * Builds the user.authentication.registerAnonymousUser request, which describes the device rather
 * than carrying a login credential. The constructor fills in platform, language and country when
 * the request is built. Metadata then chooses between Params and ParamsWithoutMetadata in the same
 * way as the social login requests.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.AppController
import com.galvibex.android.app.model.RegistrationMetadata
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * The language comes from the default Locale's language code, for example "en" for English.
 * The country comes from the app
 * resources configuration instead. The platform is always "app-android". A null metadata selects
 * ParamsWithoutMetadata, which has no metadata key.
 */
class RegisterAnonymousUserRpcRequest(referralCode: String?, metadata: RegistrationMetadata?) : BaseJsonRpcRequest(if (metadata != null)
    Params("app-android", Locale.getDefault().language,
            AppController.getAppContext().resources.configuration.locale.country, metadata, referralCode)
else
    ParamsWithoutMetadata("app-android", Locale.getDefault().language,
            AppController.getAppContext().resources.configuration.locale.country, referralCode)) {

    override fun getMethod() = "user.authentication.registerAnonymousUser"

    /**
     * Every constructor parameter is nullable with a null default. The call above passes all five
     * by position, with metadata fourth and referralCode last.
     */
    class Params(platform: String? = null, language: String? = null, country: String? = null, metadata: RegistrationMetadata? = null, referralCode: String? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("platform")
        private var platform: String? = platform

        @SerializedName("language")
        private var language: String? = language

        @SerializedName("country")
        private var country: String? = country

        @SerializedName("metadata")
        private var metadata: RegistrationMetadata? = metadata

        /**
         * Declared val, unlike its neighbours, so it is set once at construction. Gson still reads
         * it, because it serializes private fields by reflection.
         */
        @SerializedName("referralCode")
        private val referralCode: String? = referralCode

    }

    /**
     * With metadata gone, referralCode moves up to fourth position, so the call above passes it
     * right after country.
     */
    class ParamsWithoutMetadata(platform: String? = null, language: String? = null, country: String? = null, referralCode: String? = null) : BaseJsonRpcRequest.Params() {
        @SerializedName("platform")
        private var platform: String? = platform

        @SerializedName("language")
        private var language: String? = language

        @SerializedName("country")
        private var country: String? = country

        @SerializedName("referralCode")
        private val referralCode: String? = referralCode

    }
}

/*
 * Builds the "user.authentication.registerUsingPassword" RPC request. The constructor passes its
 * arguments to the file-level createParams, which adds platform, language, country and image
 * extension. createParams then picks one of two parameter classes: Params when registration
 * metadata is present, ParamsWithoutMetadata when it is null. The two classes share every key
 * except "metadata", so a request built without metadata has no such field at all. Gson writes the
 * private fields under their SerializedName keys.
 */
package com.galvibex.android.app.client.rpc.request

import com.galvibex.android.app.AppController
import com.galvibex.android.app.model.RegistrationMetadata
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * createParams runs while the superclass constructor arguments are evaluated, before this object
 * exists, so it is a top-level function and gets all its data through its parameters.
 */
class RegisterUsingPasswordRpcRequest(email: String?,
                                      password: String?,
                                      lastName: String?,
                                      firstName: String?,
                                      nickname: String?,
                                      photoBase64: String?,
                                      referralCode: String?,
                                      metadata: RegistrationMetadata?) : BaseJsonRpcRequest(createParams(email, password, lastName, firstName, nickname, photoBase64, referralCode, metadata)) {
    override fun getMethod() = "user.authentication.registerUsingPassword"

    class Params(
            @SerializedName("email")
            private var email: String? = null,
            @SerializedName("password")
            private var password: String? = null,
            @SerializedName("lastName")
            private var lastName: String? = null,
            @SerializedName("firstName")
            private var firstName: String? = null,
            @SerializedName("nickname")
            private var nickname: String? = null,
            @SerializedName("platform")
            private var platform: String? = null,
            @SerializedName("language")
            private var language: String? = null,
            @SerializedName("country")
            private var country: String? = null,
            @SerializedName("photoBase64")
            private var photoBase64: String? = null,
            @SerializedName("imageExtension")
            private var imageExtension: String? = null,
            @SerializedName("referralCode")
            private val referralCode: String? = null,
            @SerializedName("metadata")
            private var metadata: RegistrationMetadata? = null
    ) : BaseJsonRpcRequest.Params()


    /**
     * Holds the same keys as Params without "metadata". Only createParams builds it, when metadata
     * is null.
     */
    class ParamsWithoutMetadata(
            @SerializedName("email")
            private var email: String? = null,
            @SerializedName("password")
            private var password: String? = null,
            @SerializedName("lastName")
            private var lastName: String? = null,
            @SerializedName("firstName")
            private var firstName: String? = null,
            @SerializedName("nickname")
            private var nickname: String? = null,
            @SerializedName("platform")
            private var platform: String? = null,
            @SerializedName("language")
            private var language: String? = null,
            @SerializedName("country")
            private var country: String? = null,
            @SerializedName("photoBase64")
            private var photoBase64: String? = null,
            @SerializedName("imageExtension")
            private var imageExtension: String? = null,
            @SerializedName("referralCode")
            private val referralCode: String? = null
    ) : BaseJsonRpcRequest.Params()
}

private fun createParams(email: String?,
                         password: String?,
                         lastName: String?,
                         firstName: String?,
                         nickname: String?,
                         photoBase64: String?,
                         referralCode: String?,
                         metadata: RegistrationMetadata?) = metadata?.let {
    // Uses the default locale's two-letter language code, e.g. "en".
    val language = Locale.getDefault().language
    // The country comes from the locale in the app resources' configuration, a different source
    // from the language above. It is a region code such as "US", or an empty string when that
    // locale has no country.
    val country = AppController.appContext.resources.configuration.locale.country
    // platform and imageExtension are fixed values here; "png" is sent even when photoBase64 is
    // null.
    RegisterUsingPasswordRpcRequest.Params(
            email,
            password,
            lastName,
            firstName,
            nickname,
            platform = "app-android",
            language = language,
            country = country,
            photoBase64 = photoBase64,
            imageExtension = "png",
            referralCode = referralCode,
            metadata = metadata)
}
        ?: run {
            // Same derivation as in the let branch, so both parameter classes get the same
            // language and country values.
            val language = Locale.getDefault().language
            val country = AppController.appContext.resources.configuration.locale.country
            RegisterUsingPasswordRpcRequest.ParamsWithoutMetadata(
                    email,
                    password,
                    lastName,
                    firstName,
                    nickname,
                    platform = "app-android",
                    language = language,
                    country = country,
                    photoBase64 = photoBase64,
                    imageExtension = "png",
                    referralCode = referralCode
            )
        }

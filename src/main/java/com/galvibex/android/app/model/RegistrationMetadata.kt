/*
 * Builds the utm_source, utm_medium and utm_campaign attribution values for registration, taking
 * them either from explicit arguments or from values stored in AppPrefs.
 */
package com.galvibex.android.app.model

import android.text.TextUtils
import app.util.AppPrefs
import com.google.gson.annotations.SerializedName

class RegistrationMetadata {

    @SerializedName("utm_source")
    var utm_source: String = ""

    @SerializedName("utm_medium")
    var utm_medium: String = ""

    @SerializedName("utm_campaign")
    var utm_campaign: String = ""

    companion object {

        /**
         * Returns null when either argument is null and no non-empty campaign is stored. When both
         * arguments are given, utm_source stays empty; on the stored path, utm_medium stays empty.
         * Empty-string arguments still count as given.
         */
        fun getInstance(utm_medium: String?, utm_campaign: String?): RegistrationMetadata? {
            var data: RegistrationMetadata? = null
            if (utm_medium != null && utm_campaign != null) {
                data = RegistrationMetadata()
                data.utm_campaign = utm_campaign
                data.utm_medium = utm_medium
            } else {
                // fall back to the stored campaign data
                val utmCampaign = AppPrefs.getString("pref_utm_campaign", null)
                if (!TextUtils.isEmpty(utmCampaign)) {
                    data = RegistrationMetadata()
                    data.utm_campaign = AppPrefs.getString("pref_utm_campaign", "")!!
                    data.utm_source = AppPrefs.getString("pref_utm_source", "")!!
                }
            }
            return data
        }
    }


}

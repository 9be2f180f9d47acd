package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.consent.EconomicArea

/**
 * Where the SDK keeps consent: what the publisher set, and the consent string of its init config.
 */
internal interface ConsentRepository : StateSource {
    suspend fun saveConsentInformation(information: ConsentInformation)

    suspend fun setConsentString(consentString: String)

    suspend fun fetchConsentInformation(): ConsentInformation
}

internal interface ConsentStore : ConsentRepository

/**
 * Keeps them in memory; until the publisher sets consent, every flag is unknown.
 */
internal class ConsentStoreImpl(private var version: Int) : ConsentStore {
    @Volatile
    private var information = ConsentInformation(null, null)

    @Volatile
    var consentString: String? = null
        private set

    override suspend fun saveConsentInformation(information: ConsentInformation) {
        this.information = information
        version++
    }

    override suspend fun setConsentString(consentString: String) {
        this.consentString = consentString
    }

    override suspend fun fetchConsentInformation(): ConsentInformation = information

    override suspend fun fetchState(): Consent2 = state

    override val state: Consent2 get() = Consent2(information, information, null)
}

/**
 * The consent sent with requests and to networks: the publisher's, with the economic area that a
 * consent management platform stored in the app's preferences (IAB TCF).
 */
internal class ConsentManager(
    private val application: Application,
    private val consentStore: ConsentStore,
    private val consentServices: ConsentServices,
) : ConsentRepository by consentStore {
    override suspend fun fetchState(): Consent2 = state

    override val state: Consent2
        get() = consentStore.state.copy(economicArea = consentServices.economicArea())
}

/**
 * Reads what a consent management platform stored in the default shared preferences.
 */
internal class ConsentServices(
    private val context: Context,
    private val preferences: ConsentPreferences,
    private val acConsentFetcher: AcConsentFetcher,
    private val acConsentInfo: AcConsentInfo,
) {
    /** IABTCF_gdprApplies: 1 in the EEA, 0 outside, absent when no CMP ran. */
    fun economicArea(): EconomicArea? = when (preferences.gdprApplies()) {
        1 -> EconomicArea.EEA
        0 -> EconomicArea.OTHER
        else -> null
    }

    fun tcString(): String? = preferences.tcString()
}

internal class ConsentPreferences(private val context: Context) {
    @Suppress("DEPRECATION")
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    fun gdprApplies(): Int? = preferences.all["IABTCF_gdprApplies"] as? Int

    fun tcString(): String? = preferences.getString("IABTCF_TCString", null)
}

internal class AcConsentFetcher

/**
 * What the rest of the SDK asks about consent.
 */
internal class ConsentFacade(private val consentServices: ConsentServices, private val consentManager: ConsentManager)

internal interface ConsentSource {
    suspend fun hasUserConsent(): Boolean?
}

internal class ConsentSourceImpl(private val consentManager: ConsentManager) : ConsentSource {
    override suspend fun hasUserConsent(): Boolean? = consentManager.fetchState().cmpConsent.hasUserConsent
}

/**
 * Holds the consent management platform, loaded by name when the app has one.
 */
internal class CmpManager(private val cmpProviderLoader: CmpProviderLoader, private val consentStore: ConsentStore)

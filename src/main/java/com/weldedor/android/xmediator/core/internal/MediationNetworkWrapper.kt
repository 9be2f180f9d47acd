/*
 * Wraps one InitializableNetwork so that its initialization and every ad-format load get the
 * current consent state and adapter toggles. initializeNetwork first asks the network whether it
 * is already initialized. If not, it starts or reuses one shared init job under a mutex, records
 * how long the job took, and returns the stored result. The banner, interstitial and rewarded
 * loaders only work when the network is also a MediationNetwork. Each one passes non-null params,
 * merged with freshly fetched consent, to the matching adapter factory.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.lang.ref.WeakReference

internal class MediationNetworkWrapper(
    val initializableNetwork: InitializableNetwork,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val statsRepository: StatsRepository,
    private val consentRepository: StateSource,
    private val timeProvider: TimeProvider,
    private val xIfaProvider: XIfaProvider,
) {
    /**
     * Guards the check-and-launch of initJob, so concurrent callers share one job instead of each
     * starting their own.
     */
    private val initMutex = Mutex()
    /**
     * Written only inside the init job; it is read after the join or behind the isInitialized
     * check, because reading an unassigned lateinit throws.
     */
    private lateinit var initResult: Either<AdapterLoadError, Unit>
    private lateinit var initJob: Job

    private suspend fun collectXIfa(): Map<String, Any> {
        if (!XMediatorToggles.xifaInAdapterEnabled) {
            return mapOf()
        }
        val xifa = xIfaProvider.getXIfa()
        return mapOf("xifa" to xifa)
    }

    suspend fun initializeNetwork(
        config: NetworkConfig,
        application: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        val networkConfig = config.withConsent(
            consent = consentRepository.fetchState()
        )

        // An error from the check is returned as is, and a network already reporting itself
        // initialized returns success; neither case starts a job.
        when (val isInitializedResult = initializableNetwork.isInitialized(networkConfig.params.addAdapterToggles(), application)) {
            is Either.Error -> {
                return error(isInitializedResult.error)
            }
            is Either.Success -> {
                if (isInitializedResult.value) {
                    return success(Unit)
                }
            }
        }

        // A stored failure is returned without retrying; a stored success falls through and may
        // launch a new job, since the network just said it is not initialized.
        if (::initResult.isInitialized) {
            if (initResult is Either.Error) {
                return initResult
            }
        }
        initMutex.lock()
        try {
            // A new job starts only when none exists or the last one has finished; a running job
            // is reused, so a second caller simply joins it below.
            if (!::initJob.isInitialized || !initJob.isActive) {
                // A standalone scope means cancelling one caller cancels only that caller's join,
                // not the shared job.
                initJob = CoroutineScope(coroutineDispatchers.main).launch {
                    val startTime = timeProvider.currentTimeMillis()
                    // The parameters come from the config of whichever caller launched the job;
                    // with the toggle off they are just the params with adapter toggles.
                    val parameters = networkConfig.params.addAdapterToggles() + collectXIfa()
                    initResult = initializableNetwork.initialize(parameters, application, activity)
                    // Stored under the network's class name, for example start 1000 and end 1350
                    // give 350 ms.
                    statsRepository.putInitDuration(
                        initializableNetwork.javaClass.name,
                        timeProvider.currentTimeMillis() - startTime
                    )
                }
            }
        } finally {
            // Unlocking in finally keeps the mutex from staying held if launching throws.
            initMutex.unlock()
        }
        // Joining outside the lock lets other callers reach the check and join the same job while
        // this one waits.
        initJob.join()
        return initResult
    }

    suspend fun loadBanner(
        size: Banner.Size,
        parameters: NetworkConfigParameters,
        application: Application,
        activity: WeakReference<Activity?>
    ): Either<AdapterLoadError, BannerAdapter> {
        // Networks that are not MediationNetwork cannot create adapters, so they get
        // UnsupportedType and consent is not fetched.
        if (initializableNetwork !is MediationNetwork) {
            return error(AdapterLoadError.UnsupportedType)
        }
        // Consent is fetched on every load, so a change made after initialization reaches the
        // adapters created later.
        return initializableNetwork.createBannerAdapter(
            bannerSize = BannerSize.from(size),
            params = parameters
                .nonNullValues().mergeConsentIntoMap(consentRepository.fetchState())
                .addAdapterToggles(),
            application = application,
            activityWeakReference = activity.nonNull()
        )
    }

    suspend fun loadInterstitial(
        parameters: NetworkConfigParameters,
        application: Application,
        activity: WeakReference<Activity?>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        if (initializableNetwork !is MediationNetwork) {
            return error(AdapterLoadError.UnsupportedType)
        }
        return initializableNetwork.createInterstitialAdapter(
            params = parameters.nonNullValues().mergeConsentIntoMap(consentRepository.fetchState())
                .addAdapterToggles(),
            application = application,
            activityWeakReference = activity.nonNull()
        )
    }

    suspend fun loadRewarded(
        parameters: NetworkConfigParameters,
        application: Application,
        activity: WeakReference<Activity?>
    ): Either<AdapterLoadError, RewardedAdapter> {
        if (initializableNetwork !is MediationNetwork) {
            return error(AdapterLoadError.UnsupportedType)
        }
        return initializableNetwork.createRewardedAdapter(
            params = parameters.nonNullValues().mergeConsentIntoMap(consentRepository.fetchState())
                .addAdapterToggles(),
            application = application,
            activityWeakReference = activity.nonNull()
        )
    }
}

/*
 * Holds the SDK start's progress and the app details in two state flows that the debugging suite's
 * screens observe. setAppDetails marks the start as begun by moving the status to Initializing.
 * setInitializationResult then moves it to Success or Failed, and on success it first saves the
 * partners. Also defines the log category for the suite's messages.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.InitRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps them in memory; a successful start also hands its partners to the network repository.
 */
internal class DebuggingSuiteRepositoryDefault(private val networkRepository: NetworkRepository) : DebuggingSuiteRepository {
    /**
     * A StateFlow replays its latest value to each new collector and skips a value equal to the
     * current one, so a screen opened late still sees the status.
     */
    private val status = MutableStateFlow(InitializationStatus.NotInitialized)
    private val appDetails = MutableStateFlow<AppDetails?>(null)

    override fun getInitializationStatus(): Flow<InitializationStatus> = status

    override fun getAppDetails(): Flow<AppDetails?> = appDetails

    override fun setAppDetails(details: AppDetails) {
        appDetails.value = details
        status.value = InitializationStatus.Initializing
    }

    override fun setInitializationResult(result: Either<InitResult.Error, InitRequest>) {
        status.value = when (result) {
            is Either.Success -> {
                // Saved before the status turns to Success, so anything reacting to Success can
                // already read the partners.
                networkRepository.save(result.value.partners)
                InitializationStatus.Success
            }
            is Either.Error -> InitializationStatus.Failed
        }
    }
}

private val debuggingSuiteCategory = Category("DEBUGGING-SUITE")

internal val Category.Companion.debuggingSuite: Category get() = debuggingSuiteCategory

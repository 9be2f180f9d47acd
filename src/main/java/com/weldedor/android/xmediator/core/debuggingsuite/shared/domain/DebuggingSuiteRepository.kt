package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.InitRequest
import kotlinx.coroutines.flow.Flow

/**
 * What the SDK's start left for the debugging suite: the app's details and how the start ended.
 */
internal interface DebuggingSuiteRepository {
    fun getInitializationStatus(): Flow<InitializationStatus>

    fun getAppDetails(): Flow<AppDetails?>

    fun setAppDetails(details: AppDetails)

    fun setInitializationResult(result: Either<InitResult.Error, InitRequest>)
}

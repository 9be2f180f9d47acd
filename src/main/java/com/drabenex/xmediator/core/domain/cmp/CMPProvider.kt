/*
 * Contract for a consent management integration. It can refresh consent requirements, gather
 * consent when needed, check whether ads may be requested, and show or reset the privacy options
 * form. Failures are returned as Either errors.
 */
package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import kotlinx.coroutines.Deferred
import java.lang.ref.WeakReference

internal interface CMPProvider {

    val CMPName: String

    val CMPVersion: String

    /**
     * Returns a Deferred, so callers can start the update and await its Either result later. The
     * Activity-taking methods also receive the Application separately.
     */
    fun requestConsentInfoUpdate(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
        params: CMPParams
    ): Deferred<Either<CMPError, Unit>>

    fun canRequestAds(activityWeakReference: WeakReference<Activity>, application: Application): Boolean

    suspend fun gatherConsentIfRequired(
        activityWeakReference: WeakReference<Activity>,
        application: Application
    ): Either<CMPError, Unit>

    fun isPrivacyFormAvailable(context: Context): Boolean

    fun reset(context: Context)

    suspend fun showPrivacyOptionsForm(
        activityWeakReference: WeakReference<Activity>,
        application: Application
    ): Either<CMPError, Unit>
}

/*
 * Looks up a CMP provider from the loader on every call and forwards availability checks, resets
 * and form display to it. When no provider is found, it logs an error and falls back: availability
 * is false, reset does nothing, and the form reports ShowPrivacyFormFailed at once.
 */
package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.CmpProviderLoader
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.CMP_SERVICE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class CMPProviderService(
    private val factory: CmpProviderLoader,
    private val dispatchers: CoroutineDispatchers
) {

    fun isPrivacyFormAvailable(context: Context): Boolean {
        val cmpProvider = factory.loadCmpProvider()
        if (cmpProvider == null) {
            XMediatorLogger.error(Category.CMP_SERVICE) { "CMP Provider not found." }
            return false
        } else {
            val privacyFormAvailable = cmpProvider.isPrivacyFormAvailable(context)
            XMediatorLogger.info(Category.CMP_SERVICE) { "Privacy form available: $privacyFormAvailable" }
            return privacyFormAvailable
        }
    }

    fun reset(context: Context) {
        val cmpProvider = factory.loadCmpProvider()
        if (cmpProvider == null) {
            XMediatorLogger.error(Category.CMP_SERVICE) { "Cannot reset, CMP Provider not found." }
        } else {
            XMediatorLogger.info(Category.CMP_SERVICE) { "Resetting CMP Provider." }
            cmpProvider.reset(context)
        }
    }

    fun showPrivacyForm(activity: Activity, onComplete: (CMPError?) -> Unit) {
        val cmpProvider = factory.loadCmpProvider()
        if (cmpProvider == null) {
            XMediatorLogger.error(Category.CMP_SERVICE) { "Cannot show privacy form, CMP Provider not found." }
            // Called synchronously here, before showPrivacyForm returns, with no cmpCode because
            // no provider produced one.
            onComplete(CMPError.ShowPrivacyFormFailed(reason = "CMP Provider not found."))
        } else {
            XMediatorLogger.info(Category.CMP_SERVICE) { "Showing privacy form." }
            // The suspend form call runs in a new scope on the main dispatcher, so on this path
            // onComplete runs later, from that coroutine.
            CoroutineScope(dispatchers.main()).launch {
                // The provider receives only a weak reference to the Activity, plus the
                // Application read from it.
                val activityWeakRef = WeakReference(activity)
                val application = activity.application
                // Converts the Either to the callback contract: the provider's error on failure,
                // null on success.
                when (val result = cmpProvider.showPrivacyOptionsForm(activityWeakRef, application)) {
                    is Either.Error -> onComplete(result.error)
                    is Either.Success -> onComplete(null)
                }
            }
        }
    }
}

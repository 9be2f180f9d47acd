/*
 * Fetches levels and tiers from the API while holding the IntentService worker thread on a
 * CountDownLatch. On success, the response's levels are converted on an IO coroutine and saved to
 * preferences, and then the latch is released. On error, the failure is logged and the latch is
 * released. onHandleIntent creates the latch before starting the request and returns only after
 * one of those paths counts it down.
 */
package com.galvibex.android.app.service

import android.content.Intent
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetLevelsAndTiersRpcRequest
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.common.Level
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.log.Logger
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

class LoadLevelsAndTiersIntentService : AppIntentService(LoadLevelsAndTiersIntentService::class.java.simpleName) {

    /**
     * A new latch is created for each intent in onHandleIntent. The callbacks force-unwrap it, so
     * loadLevelsAndTiers must run only after it is set.
     */
    private var latch: CountDownLatch? = null
    private var job: Job? = null

    companion object

    private fun loadLevelsAndTiers() {
        val rpcRequest = GetLevelsAndTiersRpcRequest()
        ApiManager.execute(
            apiService.getLevelsAndTiers(rpcRequest),
            object  : ApiManager.SimpleCallback<GetLevelsAndTiersRpcResponse>() {
                override fun onNext(getLevelsAndTiersResponse: GetLevelsAndTiersRpcResponse) {


                    job = CoroutineScope(Dispatchers.IO).launch {
                        // If the response has no result, nothing is saved, but the latch is still
                        // counted down below.
                        getLevelsAndTiersResponse.result?.let {

                            var levels = ArrayList<Level>()

                            for (level in it.levels) {
                                levels.add(Level.fromRpcLevel(level))
                            }

                            // The converted list replaces what is stored through the service's
                            // preferences.
                            Level.saveLevels(levels, preferences)
                        }

                        // The countdown comes after saving, so onHandleIntent returns only once
                        // the levels have been persisted.
                        latch!!.countDown()
                    }

                }

                override fun onError(t: Throwable) {
                    Logger.error("Unable to load levels and tiers")
                    // Releasing the latch on error lets onHandleIntent return, even though no
                    // levels were saved.
                    latch!!.countDown()
                }
            })
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger.debug("onHandleIntent")
        // The count is 1 because exactly one of onNext or onError is expected to release the
        // waiting thread.
        latch = CountDownLatch(1)
        loadLevelsAndTiers()
        // Keep the service thread alive until the request has been handled
        try {
            // await has no timeout, so the thread waits until a callback counts the latch down or
            // the thread is interrupted.
            latch!!.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}

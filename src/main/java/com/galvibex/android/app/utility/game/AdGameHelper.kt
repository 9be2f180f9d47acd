/*
 * Gates in-game interstitial ads and runs the rewarded-video handshake. Both checkAndShowAd
 * overloads compare remote-config values read at construction with two preference counters. They
 * then either call profileHelper.showAd or submit an ad action and bump the stored shown count.
 * showGameAd registers adObserver and adCompleteObserver on userSessionHelper before starting the
 * ad. The two observers share resumed and completed, so the result reaches sendMessageHelper
 * whether the reward arrives before or after the close.
 */
package com.galvibex.android.app.utility.game

import app.ads.AdManager
import androidx.lifecycle.Observer
import com.galvibex.android.app.AppController
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.config.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppPrefs
import app.util.AppUtils

class AdGameHelper {

    /**
     * Read once at construction; only a value of 1 enables ads.
     */
    var adsEnabled = (RemoteConfig.getInt("ads_enabled") == 1)

    /**
     * Compared with the stored count using <, so a limit of 3 lets counts 0, 1 and 2 pass.
     */
    var adsShownSessionLimit = RemoteConfig.getInt("ads_limit_session")

    /**
     * Standalone builds use their own key; with a minimum of 60 and a stored play time of 45 the
     * check fails.
     */
    var adsMinGameplayTime = RemoteConfig.getInt(
        if (AppUtils.isStandaloneBuild()) "ads_min_gameplay_time_standalone"
        else "ads_min_gameplay_time"
    )

    var videoMessageId = 0

    /**
     * Assigned by showGameAd and read by onRewardedVideoCompleted, so it must be set before either
     * observer fires or the lateinit access throws.
     */
    lateinit var sendMessageHelper: SendMessageHelper

    /**
     * resumed is false from the start of showGameAd's coroutine until the close event or the
     * reply; completed holds a reward granted in that window until the close event arrives.
     */
    var resumed = true
    var completed = false

    /**
     * The shown count rises only in the submit branch, and a null profileHelper skips the whole
     * check; the play-time preference is read but never written in this class.
     */
    fun checkAndShowAd(gameId: Int) {
        val adsShownSessionCount = AppPrefs.getInt("pref_ads_shown_session_limit")
        val adsPlayTimeFromLastAd = AppPrefs.getInt("pref_play_time_from_last_ad")

        if (adsEnabled && adsMinGameplayTime <= adsPlayTimeFromLastAd && adsShownSessionCount < adsShownSessionLimit) {
            if (AppController.profileHelper != null) {
                if (!AppController.profileHelper!!.canShow()) {
                    AppController.profileHelper!!.showAd()
                } else {
                    AppController.profileHelper!!.submitAdAction(
                        AdSaveActionRpcRequest.Companion.DataModel(
                            null,
                            gameId,
                            null,
                            AdSaveActionRpcRequest.AD_TYPE_INTERESTITIAL,
                            AdSaveActionRpcRequest.AD_PLACE_IN_GAME,
                            AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                            0,
                            1.0f,
                            false
                        )
                    )

                    AppPrefs.putInt(
                        "pref_ads_shown_session_limit",
                        AppPrefs.getInt(
                            "pref_ads_shown_session_limit"
                        ) + 1
                    )
                }
            }
        }
    }

    /**
     * Shows a rewarded video and reports the result to the game through [sendMessageHelper].
     */
    fun showGameAd(messageId: Int, gameId: Int, sendMessageHelper: SendMessageHelper) {
        this.sendMessageHelper = sendMessageHelper
        videoMessageId = messageId

        // observeForever must be called on the main thread; the flags are reset inside the
        // coroutine, so they change only after showGameAd has returned.
        CoroutineScope(Dispatchers.Main).launch {
            resumed = false
            completed = false

            AppController.userSessionHelper!!.events.observeForever(adObserver)
            AppController.userSessionHelper!!.rewardGranted.observeForever(adCompleteObserver)
            AppController.userSessionHelper!!.showAd(
                AdSaveActionRpcRequest.Companion.DataModel(
                    null,
                    gameId,
                    AdSaveActionRpcRequest.AD_ACTION_VIEW,
                    AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                    AdSaveActionRpcRequest.AD_PLACE_IN_GAME,
                    AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                    0,
                    1.0f,
                    false
                )
            )
        }
    }

    /**
     * Applies the same gate as the other overload with the branches in the opposite order, but
     * battleId goes into the ad action and profileHelper is dereferenced without a null check.
     */
    fun checkAndShowAd(battleId: String, gameId: Int) {
        val adsShownSessionCount = AppPrefs.getInt("pref_ads_shown_session_limit")
        val adsPlayTimeFromLastAd = AppPrefs.getInt("pref_play_time_from_last_ad")

        if (adsEnabled && adsMinGameplayTime <= adsPlayTimeFromLastAd && adsShownSessionCount < adsShownSessionLimit) {
            if (AppController.profileHelper!!.canShow()) {
                AppController.profileHelper!!.submitAdAction(
                    AdSaveActionRpcRequest.Companion.DataModel(
                        battleId,
                        gameId,
                        null,
                        AdSaveActionRpcRequest.AD_TYPE_INTERESTITIAL,
                        AdSaveActionRpcRequest.AD_PLACE_IN_GAME,
                        AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE,
                        0,
                        1.0f,
                        false
                    )
                )

                AppPrefs.putInt(
                    "pref_ads_shown_session_limit",
                    AppPrefs.getInt("pref_ads_shown_session_limit") + 1
                )
            } else {
                AppController.profileHelper!!.showAd()
            }
        }
    }

    // ad lifecycle events; a reward that is pending when the ad closes is delivered here
    var adObserver = Observer<AdManager.AdEvent> { event ->
        when (event) {
            AdManager.AdEvent.CLOSED -> {
                resumed = true
                // With ads disabled the reward follows the close, and adCompleteObserver sends it.
                if (completed || !AppUtils.areAdsDisabled()) {
                    onRewardedVideoCompleted(completed)
                }
            }
            else -> {}
        }
    }

    // after user viewed Ads video gain ad complete bolean
    var adCompleteObserver = Observer<Boolean> {
        // A reward that arrives after the close (resumed already true) is sent at once; one that
        // arrives during the ad is parked in completed for adObserver.
        if (it) {
            if (resumed) {
                onRewardedVideoCompleted(true)
            } else {
                completed = true
            }
        }
    }

    /**
     * Clears both flags and unregisters both observers before replying, so later events no longer
     * reach this helper until the next showGameAd.
     */
    private fun onRewardedVideoCompleted(rewarded: Boolean) {
        resumed = true
        completed = false

        AppController.userSessionHelper!!.events.removeObserver(adObserver)
        AppController.userSessionHelper!!.rewardGranted.removeObserver(adCompleteObserver)

        sendMessageHelper.sendVideoPlayed(videoMessageId, rewarded)
    }
}

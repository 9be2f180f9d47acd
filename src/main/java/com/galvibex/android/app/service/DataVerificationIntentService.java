/*
 * Service that checks the locally cached game releases against the server and applies the answer.
 * onHandleIntent sends the request, then blocks on a CountDownLatch until the response or error
 * callback releases it, keeping the handling thread alive while the asynchronous call runs. A
 * response deletes each game the server marks as not up to date and records the verification time.
 * It also clears the push-token-uploaded flag when the server has no active token, stores the
 * lucky-ticket multipliers and saves the sync date.
 */
package com.galvibex.android.app.service;

import android.content.Context;
import android.content.Intent;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.rpc.request.CheckDataRpcRequest;
import com.galvibex.android.app.client.rpc.response.CheckDataRpcResponse;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import app.util.GameCache;
import app.util.PrefsStore;

import app.log.Logger;

import com.galvibex.android.app.common.SyncHelper;

public class DataVerificationIntentService extends AppIntentService {

    /**
     * There is no null-context guard here; an IllegalStateException from startService, raised when
     * a background start is not allowed, drops the request silently.
     */
    public static void startVerification(Context context) {
        Intent intent = new Intent(context, DataVerificationIntentService.class);
        try {
            context.startService(intent);
        } catch (IllegalStateException ignored) {

        }
    }

    /**
     * Created anew for each intent before the request goes out, so the callbacks release the latch
     * the current call waits on.
     */
    private CountDownLatch latch;

    @Inject
    public DataVerificationIntentService() {
        super(DataVerificationIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((AppController) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("onHandleIntent");
        latch = new CountDownLatch(1);
        checkGameReleases();
        try {
            // Waits for exactly one countDown; an interrupt ends the wait early with only a log
            // entry.
            latch.await();
        } catch (InterruptedException e) {
            Logger.error("Thread was interrupted (%s)", e.getMessage());
        }
    }

    private void checkGameReleases() {
        ArrayList<CheckDataRpcRequest.GameRelease> gameReleases = GameCache.getGameReleases();
        // A null list becomes empty, so the request is still sent and the other server data is
        // still applied.
        if (gameReleases == null) {
            gameReleases = new ArrayList<>();
        }

        CheckDataRpcRequest request = new CheckDataRpcRequest(gameReleases);

        ApiManager.execute(apiService.checkData(request), new ApiManager.SimpleCallback<CheckDataRpcResponse>() {
            @Override
            public void onNext(CheckDataRpcResponse response) {
                // Each return path in both callbacks counts down once; a path that skipped it
                // would leave onHandleIntent waiting.
                if (response == null) {
                    Logger.error("Unable to check game releases");
                    latch.countDown();
                    return;
                }

                Logger.debug("Game releases were checked");
                // Stored before the result is checked, so a response with no result still updates
                // the verification time.
                GameCache.setVerificationTime(response.time);
                CheckDataRpcResponse.Result result = response.getResult();
                if (result != null) {
                    for (CheckDataRpcResponse.GameChecked game : result.getGames()) {
                        Logger.debug("Checking game: %s",game.getId());
                        // Outdated games are removed from disk and marked outdated in GameCache.
                        if (!game.getUpToDate()) {
                            // This game shouldn't be in the cache. Delete it.
                            GameCache.deleteGame(game.getId());
                            GameCache.markGameOutdated(game.getId());
                        }
                    }

                    // Check if server has active TOKEN
                    if (!result.getActivePushToken()) {
                        // The flag is only ever cleared here; a server that reports an active
                        // token leaves the stored value as it is.
                        PrefsStore.setPushTokenUploaded(false);
                    }

                    // All three tiers are written together, and only when the server sends the
                    // multiplier object; otherwise the stored values stay.
                    if (result.getLuckyTicketMultiplier() != null) {
                        PrefsStore.putFloatPref("lucky_multiplier_tier_1", result.getLuckyTicketMultiplier().getTier1());
                        PrefsStore.putFloatPref("lucky_multiplier_tier_2", result.getLuckyTicketMultiplier().getTier2());
                        PrefsStore.putFloatPref("lucky_multiplier_tier_3", result.getLuckyTicketMultiplier().getTier3());
                    }

                    // Saved only when a result arrived, so a response without one does not count
                    // as a completed sync.
                    SyncHelper.saveSyncDate(preferences, "pref_data_verification_sync_date");
                }
                latch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("Unable to check game releases");
                // An error applies nothing and only releases the waiting thread.
                latch.countDown();
            }
        });


    }
}

/*
 * Sends the user's push-notification choice to the server from a background intent service. start
 * packs the flag into an intent extra. onHandleIntent reads it, fires an asynchronous profile
 * update, and blocks on a one-count latch until the callback's success or error path counts it
 * down. On success, the tokens in the response are saved to preferences. Because the worker thread
 * waits, onHandleIntent does not return before the response or error arrives.
 */
package com.galvibex.android.app.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.galvibex.android.app.client.ApiManager;
import com.galvibex.android.app.client.rpc.request.UpdateProfileRpcRequest;
import com.galvibex.android.app.client.rpc.response.UpdateProfileRpcResponse;

import java.util.concurrent.CountDownLatch;

import app.util.AppUtils;

public class UpdatePushNotificationStateIntentService extends AppIntentService {

    private static final String EXTRA_PUSH = "extra_push_enabled";
    private CountDownLatch countDownLatch;

    /**
     * Only the boolean extra is set; if it is missing, onHandleIntent reads it as false.
     */
    public static void start(Context context, boolean isPushEnabled) {
        Intent intent = new Intent(context, UpdatePushNotificationStateIntentService.class);
        intent.putExtra(EXTRA_PUSH, isPushEnabled);
        context.startService(intent);
    }

    public UpdatePushNotificationStateIntentService() {
        super(UpdatePushNotificationStateIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) return;

        final boolean isPushEnabled = intent.getBooleanExtra(EXTRA_PUSH, false);
        // A fresh latch for each intent. Both callback branches count it down once, so await
        // returns after either outcome.
        countDownLatch = new CountDownLatch(1);
        updateProfile(isPushEnabled);
        try {
            // If the wait is interrupted, the stack trace is printed and the method returns
            // without waiting for the callback.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void updateProfile(final boolean isPushEnabled) {
        // The same flag is passed for all three request arguments.
        ApiManager.execute(apiService.updateProfile(new UpdateProfileRpcRequest(isPushEnabled, isPushEnabled, isPushEnabled)), new ApiManager.SimpleCallback<UpdateProfileRpcResponse>() {
            @Override
            public void onNext(UpdateProfileRpcResponse response) {
                app.log.Logger.debug("Profile updated successfully");
                AppUtils.saveTokens(preferences, response);
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                app.log.Logger.error("Unable to initGame profile");
                countDownLatch.countDown();
            }
        });
    }
}

/*
 * Background service that clears cached data on request. startInvalidation packs a games flag into
 * an intent and starts the service, and onHandleIntent reads the flag back on the IntentService
 * worker thread. Only when the flag is true does it delete the downloaded games directory through
 * GameCache; otherwise it just logs.
 */
package com.galvibex.android.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.common.SharedPrefsHelper;

import javax.inject.Inject;

import app.util.GameCache;

import app.log.Logger;

public class CacheInvalidateIntentService extends IntentService {

    @Inject protected SharedPrefsHelper sharedPrefsHelper;

    /** The wipe of the local cache (unsupported app version, a cleared session): the downloaded games go too. */
    public static void startCacheInvalidation(Context context) {
        startInvalidation(context, true);
    }

    public static void startInvalidation(Context context, boolean invalidateGames) {
        // A null context ends the call quietly, so callers need not check.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CacheInvalidateIntentService.class);
        intent.putExtra("extra_invalidate_games", invalidateGames);
        // startService can throw IllegalStateException when the app is not allowed to start a
        // background service; the request is then dropped without notice.
        try {
            context.startService(intent);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Dependencies are injected before super.onCreate, so they are in place before any intent is
     * handled.
     */
    @Override
    public void onCreate() {
        ((AppController) getApplication()).getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.debug("onHandleIntent");
        if (intent == null) {
            return;
        }

        // An intent without the extra reads false and takes the log-only branch.
        boolean invalidateGames = intent.getBooleanExtra("extra_invalidate_games", false);
        if (!invalidateGames) {
            Logger.debug("Cache was invalidated");
        } else {
            GameCache.clearGamesDirectory();
            Logger.debug("Games were invalidated");
        }
    }

    public CacheInvalidateIntentService() {
        // The simple class name becomes the name of the IntentService worker thread.
        super(CacheInvalidateIntentService.class.getSimpleName());
    }
}

/*
 * Runs Retrofit RPC observables and passes every emitted response through one handler before the
 * caller sees it. execute subscribes on the IO scheduler and delivers on the Android main thread.
 * Each onNext goes to dispatchResponse, which turns null, server-error and unknown-typed responses
 * into RpcClientException errors. For accepted responses it writes the user's balances, progress,
 * flags and level-up reward into AppPrefs, and for a single response it also stores the clock
 * offset between server and device. These preference writes are shared app state, and they finish
 * before the caller's onNext runs.
 */
package com.galvibex.android.app.client;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.exceptions.RpcClientException;
import com.galvibex.android.app.model.Profile;
import com.galvibex.android.app.service.CacheInvalidateIntentService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.event.UnsupportedVersionEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Singleton;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;

import app.util.AppPrefs;
import app.util.AppUtils;

/**
 * Wraps the retrofit calls in order to handle some scenarios in the same way
 */
@Singleton
public final class ApiManager {

    /**
     * The constructor always throws, so the class cannot be instantiated even by reflection; every
     * entry point is static.
     */
    private ApiManager() {
        throw new AssertionError("No instances");
    }

    /**
     * Returns the device clock minus the response's time field, in milliseconds, or 0 when either
     * date cannot be parsed.
     */
    private static long getTimeDelta(BaseJsonRpcResponse baseResponse) {
        SimpleDateFormat isoFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        String format = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        isoFormat.applyPattern(format);
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long difference = 0;
        try {
            // Formatting the current time and parsing it back drops the milliseconds, so the delta
            // is in whole seconds: a server time three seconds behind the device's current second
            // gives 3000, and one two seconds ahead gives -2000.
            Date currentDateFormat = isoFormat.parse(isoFormat.format(new Date()));
            Date requestDateFormat = isoFormat.parse(baseResponse.time);
            long currentDateTimeStamp = currentDateFormat.getTime();
            long requestDateTimeStamp = requestDateFormat.getTime();
            difference = currentDateTimeStamp - requestDateTimeStamp;
        } catch (Exception e) {
            // Any parse failure, including a null time, lands here; difference keeps its initial
            // 0, so the stored pref_delta_time is reset to 0.
            Logger.error("Unable to check ending soon flag");
        }
        return difference;
    }

    /**
     * Copies the server's view of the user into AppPrefs. A null user writes nothing, even when
     * achievements are present. Null nested objects (cheater, tickets, gems, money, progress) are
     * skipped one by one, so their previously stored values stay.
     */
    private static void applyUserData(BaseJsonRpcResponse.RpcUserData user, BaseJsonRpcResponse.RpcAchievements achievements) {
        if (user != null) {
            AppPrefs.put2("pref_user_booster_end_timestamp", user.boosterEndTimestamp);

            //Cheater data flow
            if (user.cheater != null) {
                AppPrefs.put2("pref_user_ban_status", user.cheater.banStatus);
                AppPrefs.put2("pref_user_ticket_ban_status", user.cheater.ticketsBanStatus);
            }

            //User tickets
            if (user.getTickets() != null) {
                AppPrefs.putInt2("pref_user_tickets", user.getTickets().getTokenInt());
            }

            //User gems
            if (user.getGems() != null) {
                AppPrefs.putInt2("pref_user_gems", user.getGems().getTokenInt());
            }

            //User money
            if (user.getMoney() != null) {
                // Tickets and gems are stored through getTokenInt, while money goes through
                // getTokenCentsInt, so this preference holds whole cents.
                AppPrefs.putInt2("pref_user_usd_cents", user.getMoney().getTokenCentsInt());
            }

            if (user.progress != null) {
                AppPrefs.putInt2("pref_user_exp", user.progress.exp);
                AppPrefs.putInt2("pref_user_level", user.progress.level);
            }

            AppPrefs.put2("pref_user_disable_ads", user.disableAds);

            // A level change is recorded only when the response carries achievements.level and the
            // build is not standalone; the flag and the old and new levels stay in prefs for later
            // reading.
            if (achievements != null && achievements.level != null && !AppUtils.isStandaloneBuild()) {
               Profile.updateLevel(achievements.level.getNewLevel());

                // This class only ever sets pref_show_lvl_up to true; nothing here clears it.
                AppPrefs.putBoolean2("pref_show_lvl_up", true);

                AppPrefs.putInt2("pref_old_lvl", achievements.level.getOldLevel());

                AppPrefs.putInt2("pref_new_lvl", achievements.level.getNewLevel());

                AppPrefs.putInt2("pref_lvl_reward", achievements.level.getReward().getTickets());

                AppPrefs.putInt2("pref_lvl_booster_reward", achievements.level.getReward().getBoosterMinutes());
            }
        }

    }

    /**
     * resultCallback may be null, in which case responses still update prefs but no one is
     * notified. The subscription is not kept here, so the only way to cancel it is the Disposable
     * passed to onSubscribe.
     */
    public static <T> void execute(Observable<T> retrofitObservable, final Callback<T> resultCallback) {
        retrofitObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.debug("onSubscribe");
                        if (resultCallback != null) {
                            resultCallback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(final T response) {
                        Logger.debug("onNext");
                        // All response handling, including the AppPrefs writes, therefore runs on
                        // the main thread.
                        dispatchResponse(response, resultCallback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError");
                        // Transport and parsing failures from the observable arrive here, not
                        // through dispatchResponse, and are passed on unchanged.
                        e.printStackTrace();
                        if (resultCallback != null) {
                            resultCallback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("onComplete");
                        // Rx still completes after an onNext that dispatchResponse turned into an
                        // error, so a callback can receive onError followed by onComplete.
                        if (resultCallback != null) {
                            resultCallback.onComplete();
                        }
                    }
                });
    }

    /**
     * Check for error. If success apply user data
     */
    private static <T> void dispatchResponse(T response, Callback<T> resultCallback) {
        // Null is checked first and reported as code 402, with no prefs touched.
        if (response == null) {
            Logger.error("HTTP response is null");
            if (resultCallback != null) {
                resultCallback.onError(new RpcClientException(402, "HTTP response is NULL"));
            }
        } else {
            // Responses extending BaseJsonRpcResponse take this branch, ArrayList responses from
            // batch and raw-list calls take the next one, and any other type is rejected with code
            // 401.
            if (response instanceof BaseJsonRpcResponse) {
                //All responses expose an user object, make sure we store it automatically
                BaseJsonRpcResponse baseResponse = (BaseJsonRpcResponse) response;

                // An error object blocks every prefs write in this branch, including the clock
                // offset.
                if (baseResponse.error != null) {
                    //Got error

                    if (resultCallback != null) {
                        resultCallback.onError(new RpcClientException(baseResponse.error.code, baseResponse.error.data.reason));
                    }


                    // This code clears the session, invalidates the cache and posts
                    // UnsupportedVersionEvent. The callback therefore gets onError twice, first
                    // with the server code and then with 420.
                    if (baseResponse.error.code == -32027) {
                        //Trigger session data clean up

                        //Clear user session
                        EventBus.getDefault().post(new SharedPrefsHelper.ClearSharedPreferencesEvent());
                        //wipe local cache
                        CacheInvalidateIntentService.startCacheInvalidation(AppController.appContext);

                        //trigger error dialog
                        if (resultCallback != null) {
                            resultCallback.onError(new RpcClientException(420, "Unsupported app version"));
                        }
                        EventBus.getDefault().post(new UnsupportedVersionEvent());

                    }
                } else {
                    //Nothing went wrong
                    applyUserData(baseResponse.user, baseResponse.achievements);

                    // The offset is recomputed on each accepted single response, overwriting the
                    // previous value.
                    AppPrefs.putLong2("pref_delta_time", getTimeDelta(baseResponse));
                    // The callback runs after the user data and time delta are stored, so prefs
                    // read inside onNext hold the new values.
                    if (resultCallback != null) {
                        resultCallback.onNext(response);
                    }
                }
            } else if (response instanceof ArrayList<?>) {
                //Store user data from the first entry of the list
                ArrayList<?> responseList = (ArrayList<?>) response;
                // An empty list is treated like an unknown type and reported as 401 instead of
                // reaching onNext.
                if (responseList.size() > 0) {
                    Gson gson = new Gson();
                    // Only the first entry is read for user data: it is round-tripped through Gson
                    // into a BaseJsonRpcResponse, and the rest of the list is not inspected.
                    JsonObject requestElement = gson.toJsonTree(responseList.get(0)).getAsJsonObject();
                    BaseJsonRpcResponse baseResponse = gson.fromJson(requestElement, BaseJsonRpcResponse.class);
                    // From a list only user data is stored: error is not examined and
                    // pref_delta_time keeps its old value.
                    applyUserData(baseResponse.user, baseResponse.achievements);
                    if (resultCallback != null) {
                        // The whole list goes to onNext, not the parsed first item.
                        resultCallback.onNext(response);
                    }

                } else {
                    if (resultCallback != null) {
                        resultCallback.onError(new RpcClientException(401, "Unknown HTTP response type"));
                    }
                }
            } else {
                if (resultCallback != null) {
                    resultCallback.onError(new RpcClientException(401, "Unknown HTTP response type"));
                }

            }
        }
    }


    /**
     * Mirrors the Rx Observer, but onNext gets only responses that dispatchResponse accepted, and
     * onError also gets the RpcClientException codes built there (401, 402, 420 or the server's
     * code).
     */
    public interface Callback<T> {
        void onSubscribe(Disposable d);

        void onNext(T t);

        void onError(Throwable e);

        void onComplete();
    }

    /**
     * No-op implementation, so callers override only the signals they need.
     */
    public static class SimpleCallback<T> implements Callback<T> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}

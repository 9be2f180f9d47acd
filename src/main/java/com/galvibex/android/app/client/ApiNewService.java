package com.galvibex.android.app.client;

import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse;
import com.galvibex.android.app.client.rpc.response.CheckDataRpcResponse;
import com.galvibex.android.app.client.rpc.response.CheckEmailAvailabilityRpcResponse;
import com.galvibex.android.app.client.rpc.response.ClaimRaffleRpcResponse;
import com.galvibex.android.app.client.rpc.response.DailyTicketsLeaderboardClaimRpcResponse;
import com.galvibex.android.app.client.rpc.response.GeoBlockStatusRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetActiveMissionsRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetCurrentLevelMissionsRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetGameRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetQuestSlotsRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetReplayRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetSaveStateRpcResponse;
import com.galvibex.android.app.client.rpc.response.GetUserRpcResponse;
import com.galvibex.android.app.client.rpc.response.LoginRpcResponse;
import com.galvibex.android.app.client.rpc.response.RefreshTokenRpcResponse;
import com.galvibex.android.app.client.rpc.response.SaveGameplayRpcResponse;
import com.galvibex.android.app.client.rpc.response.UpdateProfileRpcResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * RPC calls used in the application.
 * <p>
 * All RPC calls are posted to the same endpoint; the request body defines the actual method, params and id.
 */
public interface ApiNewService {

  /**
   * Generic streaming GET call
   */
  @Streaming
  @GET
  Observable<ResponseBody> streamUrl(@Url String url);

  /**
   * Every RPC posts to the same root path. The declared return type only picks the class Gson
   * parses the reply into, so the body must name a method that matches it.
   */
  @POST("/")
  Observable<GetGameRpcResponse> fetchGame(@Body Object body);

  @POST("/")
  Observable<CheckDataRpcResponse> checkData(@Body Object body);

  /**
   * Returns the base RPC response of any method
   */
  @POST("/")
  Observable<BaseJsonRpcResponse> postBaseRpc(@Body Object body);

  /**
   * Returns the base RPC response of any method
   */
  @POST("/")
  Observable<BaseJsonRpcResponse> postBaseRpcAlt(@Body Object body);

  /**
   * Returns the base RPC response of any method
   */
  @POST("/")
  Observable<BaseJsonRpcResponse> postBaseRpcExtra(@Body Object body);

  /**
   * Returns the base RPC response of any method
   */
  @POST("/")
  Observable<BaseJsonRpcResponse> postBaseRpcOther(@Body Object body);

  /**
   * Returns the base RPC response of any method
   */
  @POST("/")
  Observable<BaseJsonRpcResponse> postBaseRpcFallback(@Body Object body);

  /**
   * Returns the base RPC response of any method
   */
  @POST("/")
  Observable<BaseJsonRpcResponse> postBaseRpcMore(@Body Object body);

  /**
   * Returns the base RPC response of any method
   */
  @POST("/")
  Observable<BaseJsonRpcResponse> postBaseRpcLast(@Body Object body);

  /**
   * Returns the raw list response of any method
   */
  @POST("/")
  Observable<ArrayList<Object>> getListResponse(@Body Object body);

  /**
   * Declared the same way as fetchGame: same path, body type and response type.
   */
  @POST("/")
  Observable<GetGameRpcResponse> getGame(@Body Object body);

  @POST("/")
  Observable<GetReplayRpcResponse> getReplay(@Body Object body);


  @POST("/")
  Observable<GetSaveStateRpcResponse> getSaveState(@Body Object body);

  @POST("/")
  Observable<GetLevelsAndTiersRpcResponse> getLevelsAndTiers(@Body Object body);

  @POST("/")
  Observable<GetActiveMissionsRpcResponse> getActiveMissions(@Body Object body);

  @POST("/")
  Observable<GetCurrentLevelMissionsRpcResponse> getCurrentLevelMissions(@Body Object body);

  @POST("/")
  Observable<GetQuestSlotsRpcResponse> getQuestSlots(@Body Object body);

  @POST("/")
  Observable<LoginRpcResponse> login(@Body Object body);

  @POST("/")
  Observable<LoginRpcResponse> loginAlt(@Body Object body);

  /**
   * Returns a Call instead of an Observable, so it can be run synchronously and cannot be passed
   * to ApiManager.execute.
   */
  @POST("/")
  Call<RefreshTokenRpcResponse> refreshToken(@Body Object body);

  @POST("/")
  Observable<SaveGameplayRpcResponse> saveGameplay(@Body Object body);

  @POST("/")
  Observable<GetUserRpcResponse> getUser(@Body Object body);

  @POST("/")
  Observable<UpdateProfileRpcResponse> updateProfile(@Body Object body);

  @POST("/")
  Observable<GeoBlockStatusRpcResponse> getGeoBlockStatus(@Body Object body);

  @POST("/")
  Observable<CheckEmailAvailabilityRpcResponse> checkEmailAvailability(@Body Object body);

  @POST("/")
  Observable<ClaimRaffleRpcResponse> claimRaffle(@Body Object body);

  @POST("/")
  Observable<DailyTicketsLeaderboardClaimRpcResponse> claimDailyTicketsLeaderboard(@Body Object body);

  /**
   * Batches: the body is a list of requests, answered by a JSON array whose items carry the ids
   * of the requests. Callers name the same call in several ways.
   */
  @POST("/")
  Observable<ArrayList<Object>> batch(@Body Object body);

  @POST("/")
  Observable<ArrayList<Object>> sendBatch(@Body Object body);

  @POST("/")
  Observable<ArrayList<Object>> sendBatchRequest(@Body Object body);

  @POST("/")
  Observable<ArrayList<Object>> executeBatch(@Body Object body);

  @POST("/")
  Observable<ArrayList<Object>> rpcBatch(@Body Object body);

  @POST("/")
  Observable<ArrayList<Object>> callBatch(@Body Object body);

  @POST("/")
  Observable<ArrayList<Object>> executeRpc(@Body Object body);

  @POST("/")
  Observable<LoginRpcResponse> loginUsingPassword(@Body Object body);

  @POST("/")
  Observable<LoginRpcResponse> register(@Body Object body);

  @POST("/")
  Observable<GeoBlockStatusRpcResponse> wrapRequest(@Body Object body);

  @POST("/")
  Observable<BaseJsonRpcResponse> wrapTrackRequest(@Body Object body);

  @POST("/")
  Observable<CheckEmailAvailabilityRpcResponse> checkNicknameAvailability(@Body Object body);

  @POST("/")
  Observable<BaseJsonRpcResponse> logGameEvent(@Body Object body);

  @POST("/")
  Observable<BaseJsonRpcResponse> linkReferral(@Body Object body);

  @POST("/")
  Observable<BaseJsonRpcResponse> logout(@Body Object body);

  @POST("/")
  Observable<BaseJsonRpcResponse> deleteAccount(@Body Object body);

  @POST("/")
  Observable<BaseJsonRpcResponse> withdraw(@Body Object body);

}

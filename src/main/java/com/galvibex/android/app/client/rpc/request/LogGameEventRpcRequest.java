/*
 * Builds a game.logEvent request for one game event: the constructor wraps a single record of game
 * id, name, value and time in a one-element events list under params, with no id.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LogGameEventRpcRequest extends BaseJsonRpcRequest {

    public LogGameEventRpcRequest(int gameId, String eventName, String eventValue, String dateTime) {
        super(LogGameEventArray.create(gameId, eventName, eventValue, dateTime));
    }

    @NonNull
    @Override
    public String getMethod() {
        return "game.logEvent";
    }


    /**
     * params.events always holds exactly one entry when built through create.
     */
    static class LogGameEventArray extends Params {

        @SerializedName("events")
        ArrayList<LogGameEventParams> events;

        public static Params create(int gameId, String eventName, String eventValue, String dateTime) {
            LogGameEventArray logGameEventArray = new LogGameEventArray();
            logGameEventArray.events = new ArrayList<>();
            logGameEventArray.events.add(LogGameEventParams.create(gameId, eventName, eventValue, dateTime));
            return logGameEventArray;
        }
    }

    /**
     * Field names differ from the JSON keys: eventName is sent as "name", eventValue as "value"
     * and dateTime as "eventCreatedTime". gameId is a primitive, so 0 is sent rather than omitted.
     */
    static class LogGameEventParams extends Params {
        @SerializedName("gameId")
        int gameId;
        @SerializedName("name")
        String eventName;
        @SerializedName("value")
        String eventValue;
        @SerializedName("eventCreatedTime")
        String dateTime;

        public static LogGameEventParams create(int gameId, String eventName, String eventValue, String dateTime) {
            LogGameEventParams params = new LogGameEventParams();
            params.gameId = gameId;
            params.eventName = eventName;
            params.eventValue = eventValue;
            params.dateTime = dateTime;
            return params;
        }
    }
}

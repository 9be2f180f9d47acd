/*
 * Builds an app.logEvent request that sends a batch of named events under params.events, each with
 * a properties string and a creation time; no id is set.
 */
package com.galvibex.android.app.client.rpc.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogEventRpcRequest extends BaseJsonRpcRequest {

    /**
     * The list is stored by reference, so entries added or changed before serialization are sent
     * as well.
     */
    public LogEventRpcRequest(List<LogEventParams> events) {
        super(LogEventsParams.create(events));
    }

    @NonNull
    @Override
    public String getMethod() {
        return "app.logEvent";
    }

    static class LogEventsParams extends Params {
        @SerializedName("events")
        private List<LogEventParams> events;

        public static Params create(List<LogEventParams> events) {
            LogEventsParams logEventParams = new LogEventsParams();
            logEventParams.events = events;
            return logEventParams;
        }
    }

    /**
     * Used as a list element rather than as a request's params; properties is a plain string, so
     * structured data must already be encoded into it.
     */
    public static class LogEventParams extends Params {
        @SerializedName("name")
        private String name;
        @SerializedName("properties")
        private String properties;
        @SerializedName("eventCreatedTime")
        private String eventCreatedTime;

        public static LogEventParams create(
                String name, String properties,
                String eventCreatedTime) {
            LogEventParams logEventParams = new LogEventParams();
            logEventParams.name = name;
            logEventParams.properties = properties;
            logEventParams.eventCreatedTime = eventCreatedTime;
            return logEventParams;
        }
    }
}

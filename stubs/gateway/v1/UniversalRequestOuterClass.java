// Stand-in: Unity Ads gateway protobuf messages (not served), with the members PayloadDsl and
// SharedDataDsl use; see StandInMessage. Timestamp and ByteString are protobuf-javalite's own.
package gateway.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.Timestamp;

import java.util.Map;

public final class UniversalRequestOuterClass {
    private UniversalRequestOuterClass() {
    }

    public static final class UniversalRequest {
        private UniversalRequest() {
        }

        public static final class Payload extends StandInMessage {
            private Payload(Map<String, Object> fields) {
                super(fields);
            }

            /** Getters give the value set, or null while unset (only the diagnostic event request is read). */
            public static final class Builder extends StandInMessage.Builder<Builder> {
                public AdDataRefreshRequestOuterClass.AdDataRefreshRequest getAdDataRefreshRequest() {
                    return get("adDataRefreshRequest", null);
                }

                public Builder setAdDataRefreshRequest(AdDataRefreshRequestOuterClass.AdDataRefreshRequest value) {
                    return set("adDataRefreshRequest", value);
                }

                public AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest getAdPlayerConfigRequest() {
                    return get("adPlayerConfigRequest", null);
                }

                public Builder setAdPlayerConfigRequest(AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest value) {
                    return set("adPlayerConfigRequest", value);
                }

                public AdRequestOuterClass.AdRequest getAdRequest() {
                    return get("adRequest", null);
                }

                public Builder setAdRequest(AdRequestOuterClass.AdRequest value) {
                    return set("adRequest", value);
                }

                /** An unset field reads as the default instance, as protobuf getters do. */
                public DiagnosticEventRequestOuterClass.DiagnosticEventRequest getDiagnosticEventRequest() {
                    return get("diagnosticEventRequest",
                            DiagnosticEventRequestOuterClass.DiagnosticEventRequest.getDefaultInstance());
                }

                public Builder setDiagnosticEventRequest(DiagnosticEventRequestOuterClass.DiagnosticEventRequest value) {
                    return set("diagnosticEventRequest", value);
                }

                public InitializationCompletedEventRequestOuterClass.InitializationCompletedEventRequest getInitializationCompletedEventRequest() {
                    return get("initializationCompletedEventRequest", null);
                }

                public Builder setInitializationCompletedEventRequest(
                        InitializationCompletedEventRequestOuterClass.InitializationCompletedEventRequest value) {
                    return set("initializationCompletedEventRequest", value);
                }

                public InitializationRequestOuterClass.InitializationRequest getInitializationRequest() {
                    return get("initializationRequest", null);
                }

                public Builder setInitializationRequest(InitializationRequestOuterClass.InitializationRequest value) {
                    return set("initializationRequest", value);
                }

                public OperativeEventRequestOuterClass.OperativeEventRequest getOperativeEvent() {
                    return get("operativeEvent", null);
                }

                public Builder setOperativeEvent(OperativeEventRequestOuterClass.OperativeEventRequest value) {
                    return set("operativeEvent", value);
                }

                public PrivacyUpdateRequestOuterClass.PrivacyUpdateRequest getPrivacyUpdateRequest() {
                    return get("privacyUpdateRequest", null);
                }

                public Builder setPrivacyUpdateRequest(PrivacyUpdateRequestOuterClass.PrivacyUpdateRequest value) {
                    return set("privacyUpdateRequest", value);
                }

                public Payload build() {
                    return new Payload(fields);
                }
            }
        }

        public static final class SharedData extends StandInMessage {
            private SharedData(Map<String, Object> fields) {
                super(fields);
            }

            public static final class Builder extends StandInMessage.Builder<Builder> {
                public Builder setDeveloperConsent(DeveloperConsentOuterClass.DeveloperConsent value) {
                    return set("developerConsent", value);
                }

                public Builder setAppStartTime(Timestamp value) {
                    return set("appStartTime", value);
                }

                public Builder setSdkStartTime(Timestamp value) {
                    return set("sdkStartTime", value);
                }

                public Builder setTimestamps(TimestampsOuterClass.Timestamps value) {
                    return set("timestamps", value);
                }

                public Builder setPii(PiiOuterClass.Pii value) {
                    return set("pii", value);
                }

                public Builder setSessionToken(ByteString value) {
                    return set("sessionToken", value);
                }

                public SharedData build() {
                    return new SharedData(fields);
                }
            }
        }
    }
}

// Stand-in: Unity Ads gateway protobuf messages (not served), with the members
// NativeConfigurationDsl uses; see StandInMessage.
package gateway.v1;

import java.util.Map;

public final class NativeConfigurationOuterClass {
    private NativeConfigurationOuterClass() {
    }

    /**
     * Empty in this stub, as is DiagnosticEventsConfiguration below, unlike generated protobuf
     * message classes, which have newBuilder, getDefaultInstance and parseFrom.
     */
    public static final class RequestPolicy {
    }

    public static final class DiagnosticEventsConfiguration {
    }

    public static final class NativeConfiguration extends StandInMessage {
        private NativeConfiguration(Map<String, Object> fields) {
            super(fields);
        }

        public static final class Builder extends StandInMessage.Builder<Builder> {
            public Builder setInitPolicy(RequestPolicy value) {
                return set("initPolicy", value);
            }

            public Builder setOperativeEventPolicy(RequestPolicy value) {
                return set("operativeEventPolicy", value);
            }

            public Builder setAdPolicy(RequestPolicy value) {
                return set("adPolicy", value);
            }

            public Builder setOtherPolicy(RequestPolicy value) {
                return set("otherPolicy", value);
            }

            public Builder setDiagnosticEvents(DiagnosticEventsConfiguration value) {
                return set("diagnosticEvents", value);
            }

            public NativeConfiguration build() {
                return new NativeConfiguration(fields);
            }
        }
    }
}

// Stand-in: Unity Ads gateway protobuf messages (not served), with the members
// OperativeEventErrorDataDsl and PayloadDsl use; see StandInMessage.
package gateway.v1;

import java.util.Map;

public final class OperativeEventRequestOuterClass {
    private OperativeEventRequestOuterClass() {
    }

    /**
     * Empty here, unlike a generated protobuf message class, which has newBuilder,
     * getDefaultInstance and parseFrom.
     */
    public static final class OperativeEventRequest {
    }

    public static final class OperativeEventErrorData extends StandInMessage {
        private OperativeEventErrorData(Map<String, Object> fields) {
            super(fields);
        }

        public static final class Builder extends StandInMessage.Builder<Builder> {
            public Builder setErrorType(ErrorType value) {
                return set("errorType", value);
            }

            public Builder setMessage(String value) {
                return set("message", value);
            }

            public OperativeEventErrorData build() {
                return new OperativeEventErrorData(fields);
            }
        }
    }
}

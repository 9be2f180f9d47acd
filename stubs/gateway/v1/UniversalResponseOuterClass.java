// Stand-in: Unity Ads gateway protobuf message (not served), with the members UniversalResponseDsl
// uses; see StandInMessage.
package gateway.v1;

import java.util.Map;

public final class UniversalResponseOuterClass {
    private UniversalResponseOuterClass() {
    }

    public static final class UniversalResponse extends StandInMessage {
        private UniversalResponse(Map<String, Object> fields) {
            super(fields);
        }

        public static final class Builder extends StandInMessage.Builder<Builder> {
            public Builder setError(ErrorOuterClass.Error value) {
                return set("error", value);
            }

            public UniversalResponse build() {
                return new UniversalResponse(fields);
            }
        }
    }
}

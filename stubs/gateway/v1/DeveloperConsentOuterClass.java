// Stand-in: Unity Ads gateway protobuf messages (not served), with the members DeveloperConsentDsl
// and SharedDataDsl use; see StandInMessage.
package gateway.v1;

import java.util.Map;

public final class DeveloperConsentOuterClass {
    private DeveloperConsentOuterClass() {
    }

    /**
     * Empty in this stub, unlike a generated protobuf message class, which has newBuilder,
     * getDefaultInstance and parseFrom.
     */
    public static final class DeveloperConsent {
    }

    public static final class DeveloperConsentOption extends StandInMessage {
        private DeveloperConsentOption(Map<String, Object> fields) {
            super(fields);
        }

        public static final class Builder extends StandInMessage.Builder<Builder> {
            public DeveloperConsentType getType() {
                return get("type", DeveloperConsentType.UNSPECIFIED);
            }

            public Builder setType(DeveloperConsentType value) {
                return set("type", value);
            }

            public Builder setCustomType(String value) {
                return set("customType", value);
            }

            public Builder setValue(ConsentValue value) {
                return set("value", value);
            }

            public DeveloperConsentOption build() {
                return new DeveloperConsentOption(fields);
            }
        }
    }
}

// Stand-in: the Unity Ads ByteStringStore protobuf message (not served), with the members
// ByteStringStoreBuilderHolder uses; see gateway.v1.StandInMessage. ByteString is protobuf-javalite's.
package unnamed;

import com.google.protobuf.ByteString;

import gateway.v1.StandInMessage;

import java.util.Map;

public final class ByteStringStoreOuterClass {
    private ByteStringStoreOuterClass() {
    }

    public static final class ByteStringStore extends StandInMessage {
        private ByteStringStore(Map<String, Object> fields) {
            super(fields);
        }

        public static final class Builder extends StandInMessage.Builder<Builder> {
            public Builder setData(ByteString value) {
                return set("data", value);
            }

            public ByteStringStore build() {
                return new ByteStringStore(fields);
            }
        }
    }
}

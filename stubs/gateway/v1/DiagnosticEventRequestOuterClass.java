// Stand-in: a Unity Ads gateway protobuf message (not served) that the DSL classes pass on; its
// default instance is what an unset field of this type reads as.
package gateway.v1;

public final class DiagnosticEventRequestOuterClass {
    private DiagnosticEventRequestOuterClass() {
    }

    public static final class DiagnosticEventRequest {
        private static final DiagnosticEventRequest DEFAULT_INSTANCE = new DiagnosticEventRequest();

        public static DiagnosticEventRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }
}

// Stand-in: a Unity Ads gateway protobuf message (not served) that the DSL classes only pass on.
package gateway.v1;

public final class InitializationRequestOuterClass {
    private InitializationRequestOuterClass() {
    }

    public static final class InitializationRequest {
    }
}

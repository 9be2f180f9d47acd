// Stand-in: a Unity Ads gateway protobuf message (not served) that the DSL classes only pass on.
package gateway.v1;

public final class ErrorOuterClass {
    private ErrorOuterClass() {
    }

    public static final class Error {
    }
}

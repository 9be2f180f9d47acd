// Stand-in: a Unity Ads gateway protobuf message (not served) that the DSL classes only pass on.
package gateway.v1;

public final class AdRequestOuterClass {
    private AdRequestOuterClass() {
    }

    public static final class AdRequest {
    }
}

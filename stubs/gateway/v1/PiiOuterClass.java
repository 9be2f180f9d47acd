// Stand-in: a Unity Ads gateway protobuf message (not served) that the DSL classes only pass on.
package gateway.v1;

public final class PiiOuterClass {
    private PiiOuterClass() {
    }

    public static final class Pii {
    }
}

// Stand-in: a Unity Ads gateway protobuf message (not served) that the DSL classes only pass on.
package gateway.v1;

public final class TimestampsOuterClass {
    private TimestampsOuterClass() {
    }

    public static final class Timestamps {
    }
}

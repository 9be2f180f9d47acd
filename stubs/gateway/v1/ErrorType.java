// Stand-in: Unity Ads gateway protobuf enum (not served); UNSPECIFIED is the value of an unset field.
package gateway.v1;

public enum ErrorType {
    UNSPECIFIED
}

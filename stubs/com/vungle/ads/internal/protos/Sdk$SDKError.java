// Stand-in: the Vungle SDK's SDK-error protobuf message (Vungle is not served), named as the
// interface com.vungle.ads.internal.protos.c lists it; nothing reads its fields.
package com.vungle.ads.internal.protos;

public final class Sdk$SDKError {
}

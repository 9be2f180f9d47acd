// Adapter: protobuf's MessageLiteOrBuilder under the obfuscated name that the Vungle protos
// (com.vungle.ads.internal.protos.c) extend; protobuf-javalite is served.
package com.google.protobuf;

public interface c2_2 extends MessageLiteOrBuilder {
}

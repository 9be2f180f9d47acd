// Adapter: protobuf's MessageLite under the obfuscated name that the Vungle protos
// (com.vungle.ads.internal.protos.c) name; protobuf-javalite is served.
package com.google.protobuf;

public interface b2_2 extends MessageLite {
}

/*
 * Read accessors, shared by a protobuf-lite message and its builder, for a repeated Sdk$SDKError
 * field: the whole list, one entry by index, or the count.
 */
package com.vungle.ads.internal.protos;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface c
    extends
    MessageLiteOrBuilder {

  java.util.List<Sdk$SDKError>
      getErrorsList();

  Sdk$SDKError getErrors(int index);

  int getErrorsCount();

  @Override
  MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}

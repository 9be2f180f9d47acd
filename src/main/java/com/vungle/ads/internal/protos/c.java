package com.vungle.ads.internal.protos;

import com.google.protobuf.b2_2;
import com.google.protobuf.c2_2;

import java.util.List;

/**
 * Read accessors for a repeated list of Sdk$SDKError entries.
 */
public interface c
    extends
    c2_2 {

  java.util.List<Sdk$SDKError>
      getErrorsList();

  Sdk$SDKError getErrors(int index);

  int getErrorsCount();

  @Override
  b2_2	 getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}

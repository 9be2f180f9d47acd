/*
 * Collects data shared across a UniversalRequest into a wrapped SharedData builder. This covers
 * developer consent, app and SDK start times, timestamps, PII and a session token. Every setter
 * writes to the same builder, which _create supplies, and _build turns it into the message once
 * the fields are set.
 */
package gateway.v1

class SharedDataDsl private constructor (
  private val _builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData.Builder
) {
  @JvmName("setDeveloperConsent")
  fun setDeveloperConsent(value: gateway.v1.DeveloperConsentOuterClass.DeveloperConsent) {
    _builder.setDeveloperConsent(value)
  }

  /**
   * Both start-time setters take a protobuf Timestamp message of seconds and nanos, not a plain
   * number.
   */
  @JvmName("setAppStartTime")
  fun setAppStartTime(value: com.google.protobuf.Timestamp) {
    _builder.setAppStartTime(value)
  }

  @JvmName("setSdkStartTime")
  fun setSdkStartTime(value: com.google.protobuf.Timestamp) {
    _builder.setSdkStartTime(value)
  }

  @JvmName("setTimestamps")
  fun setTimestamps(value: gateway.v1.TimestampsOuterClass.Timestamps) {
    _builder.setTimestamps(value)
  }

  @JvmName("setPii")
  fun setPii(value: gateway.v1.PiiOuterClass.Pii) {
    _builder.setPii(value)
  }

  @JvmName("setSessionToken")
  fun setSessionToken(value: com.google.protobuf.ByteString) {
    // The session token is stored as raw bytes in an immutable ByteString, not as text.
    _builder.setSessionToken(value)
  }

  companion object {
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData.Builder): SharedDataDsl = SharedDataDsl(builder)
  }

  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData = _builder.build()
}

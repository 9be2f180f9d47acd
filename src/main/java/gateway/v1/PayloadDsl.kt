/*
 * Fills the Payload of a UniversalRequest by assigning one request message at a time into a
 * wrapped builder. Setters cover ad data refresh, ad player config, ad, diagnostic event,
 * initialization-completed, initialization, operative event and privacy update requests. The only
 * read is the diagnostic event request. _create is the sole way to get an instance and _build
 * turns the builder state into the Payload.
 */
package gateway.v1

class PayloadDsl private constructor (
  private val _builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload.Builder
) {
  @kotlin.jvm.JvmName("setAdDataRefreshRequest")
  fun setAdDataRefreshRequest(value: gateway.v1.AdDataRefreshRequestOuterClass.AdDataRefreshRequest) {
    // Property assignment here is Kotlin syntax for the builder's Java setter, so it behaves like
    // calling that setter directly.
    _builder.adDataRefreshRequest = value
  }
  @kotlin.jvm.JvmName("setAdPlayerConfigRequest")
  fun setAdPlayerConfigRequest(value: gateway.v1.AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest) {
    _builder.adPlayerConfigRequest = value
  }
  @kotlin.jvm.JvmName("setAdRequest")
  fun setAdRequest(value: gateway.v1.AdRequestOuterClass.AdRequest) {
    _builder.adRequest = value
  }
  @kotlin.jvm.JvmName("setDiagnosticEventRequest")
  fun setDiagnosticEventRequest(value: gateway.v1.DiagnosticEventRequestOuterClass.DiagnosticEventRequest) {
    _builder.diagnosticEventRequest = value
  }
  /**
   * Reads the builder's current value. For an unset message field, protobuf returns the default
   * instance rather than null.
   */
  @kotlin.jvm.JvmName("getDiagnosticEventRequest")
  fun getDiagnosticEventRequest(): gateway.v1.DiagnosticEventRequestOuterClass.DiagnosticEventRequest {
    return _builder.diagnosticEventRequest
  }
  @kotlin.jvm.JvmName("setInitializationCompletedEventRequest")
  fun setInitializationCompletedEventRequest(value: gateway.v1.InitializationCompletedEventRequestOuterClass.InitializationCompletedEventRequest) {
    _builder.initializationCompletedEventRequest = value
  }
  @kotlin.jvm.JvmName("setInitializationRequest")
  fun setInitializationRequest(value: gateway.v1.InitializationRequestOuterClass.InitializationRequest) {
    _builder.initializationRequest = value
  }
  @kotlin.jvm.JvmName("setOperativeEvent")
  fun setOperativeEvent(value: gateway.v1.OperativeEventRequestOuterClass.OperativeEventRequest) {
    _builder.operativeEvent = value
  }
  @kotlin.jvm.JvmName("setPrivacyUpdateRequest")
  fun setPrivacyUpdateRequest(value: gateway.v1.PrivacyUpdateRequestOuterClass.PrivacyUpdateRequest) {
    _builder.privacyUpdateRequest = value
  }

  companion object {
    /**
     * _create is internal but PublishedApi, so public inline functions in this module can call it,
     * while the private constructor still blocks direct construction.
     */
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload.Builder): PayloadDsl = PayloadDsl(builder)
  }

  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload = _builder.build()
}

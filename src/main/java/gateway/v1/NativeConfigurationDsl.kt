/*
 * Fills in a NativeConfiguration protobuf message through a wrapped builder. It sets request
 * policies for init, operative events, ads and other traffic, plus diagnostic-events settings. The
 * private constructor means only _create makes instances, and all setters write into one shared
 * builder until _build produces the message.
 */
package gateway.v1

class NativeConfigurationDsl private constructor (
  private val _builder: gateway.v1.NativeConfigurationOuterClass.NativeConfiguration.Builder
) {
  /**
   * Each setter forwards directly to the builder, so calling one twice keeps only the second
   * value.
   */
  @JvmName("setInitPolicy")
  fun setInitPolicy(value: gateway.v1.NativeConfigurationOuterClass.RequestPolicy) {
    _builder.setInitPolicy(value)
  }

  @JvmName("setOperativeEventPolicy")
  fun setOperativeEventPolicy(value: gateway.v1.NativeConfigurationOuterClass.RequestPolicy) {
    _builder.setOperativeEventPolicy(value)
  }

  @JvmName("setAdPolicy")
  fun setAdPolicy(value: gateway.v1.NativeConfigurationOuterClass.RequestPolicy) {
    _builder.setAdPolicy(value)
  }

  @JvmName("setOtherPolicy")
  fun setOtherPolicy(value: gateway.v1.NativeConfigurationOuterClass.RequestPolicy) {
    _builder.setOtherPolicy(value)
  }

  @JvmName("setDiagnosticEvents")
  fun setDiagnosticEvents(value: gateway.v1.NativeConfigurationOuterClass.DiagnosticEventsConfiguration) {
    _builder.setDiagnosticEvents(value)
  }

  companion object {
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.NativeConfigurationOuterClass.NativeConfiguration.Builder): NativeConfigurationDsl = NativeConfigurationDsl(builder)
  }

  /**
   * Builds from the shared builder; any policy that was never set keeps its protobuf default.
   */
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.NativeConfigurationOuterClass.NativeConfiguration = _builder.build()
}

/*
 * Wraps a DeveloperConsentOption protobuf builder: instances come only from _create, each setter
 * writes one field into the builder, and _build returns the finished message.
 */
package gateway.v1

class DeveloperConsentDsl private constructor (
  private val _builder: gateway.v1.DeveloperConsentOuterClass.DeveloperConsentOption.Builder
) {
  /**
   * Unlike the other fields, type is a read-write property, and the getter reads straight from the
   * builder, so it shows the last value set.
   */
  var type: gateway.v1.DeveloperConsentType
    @JvmName("getType")
    get() = _builder.getType()
    @JvmName("setType")
    set(value) {
      _builder.setType(value)
    }

  @JvmName("setCustomType")
  fun setCustomType(value: kotlin.String) {
    _builder.setCustomType(value)
  }

  @JvmName("setValue")
  fun setValue(value: gateway.v1.ConsentValue) {
    _builder.setValue(value)
  }

  companion object {
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.DeveloperConsentOuterClass.DeveloperConsentOption.Builder): DeveloperConsentDsl = DeveloperConsentDsl(builder)
  }

  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.DeveloperConsentOuterClass.DeveloperConsentOption = _builder.build()
}

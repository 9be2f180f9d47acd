/*
 * Wraps a UniversalResponse builder whose only exposed field is the error, created through _create
 * and finished by _build.
 */
package gateway.v1

class UniversalResponseDsl private constructor (
  private val _builder: gateway.v1.UniversalResponseOuterClass.UniversalResponse.Builder
) {
  @JvmName("setError")
  fun setError(value: gateway.v1.ErrorOuterClass.Error) {
    _builder.setError(value)
  }

  companion object {
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.UniversalResponseOuterClass.UniversalResponse.Builder): UniversalResponseDsl = UniversalResponseDsl(builder)
  }

  /**
   * The response holds only what setError wrote; otherwise the error stays unset.
   */
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.UniversalResponseOuterClass.UniversalResponse = _builder.build()
}

/*
 * Sets the error type and message on a wrapped OperativeEventErrorData builder, created through
 * _create and finished by _build.
 */
package gateway.v1

class OperativeEventErrorDataDsl private constructor (
  private val _builder: gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData.Builder
) {
  @JvmName("setErrorType")
  fun setErrorType(value: gateway.v1.ErrorType) {
    _builder.setErrorType(value)
  }

  @JvmName("setMessage")
  fun setMessage(value: kotlin.String) {
    _builder.setMessage(value)
  }

  companion object {
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData.Builder): OperativeEventErrorDataDsl = OperativeEventErrorDataDsl(builder)
  }

  /**
   * Produces the message from whatever the setters wrote so far.
   */
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData = _builder.build()
}

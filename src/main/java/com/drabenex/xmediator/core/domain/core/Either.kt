package com.drabenex.xmediator.core.domain.core

/**
 * The result of an operation that may fail: Error holds the failure, Success the value.
 */
sealed class Either<out E, out V> {
    data class Error<out E>(val error: E) : Either<E, Nothing>()
    data class Success<out V>(val value: V) : Either<Nothing, V>()

    /**
     * Maps the value of a success; an error is kept as it is.
     */
    inline fun <T> map(transform: (V) -> T): Either<E, T> = when (this) {
        is Error -> this
        is Success -> Success(transform(value))
    }

    /**
     * Runs the block on the value of a success and returns its result; an error is kept as it is.
     */
    inline fun <T> onSuccess(block: (V) -> T): Either<E, T> = map(block)
}

@JvmName("successOf")
fun <V> success(value: V): Either<Nothing, V> = Either.Success(value)

@JvmName("errorOf")
fun <E> error(error: E): Either<E, Nothing> = Either.Error(error)

fun <V> V.success(): Either<Nothing, V> = Either.Success(this)

fun <E> E.error(): Either<E, Nothing> = Either.Error(this)

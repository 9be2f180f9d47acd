package com.galvibex.android.app.lazy

/** Lazy delegates: [create] is synchronized, [androidLazy] is for values used on the main thread only. */
object LazyFactory {
    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)

    @JvmStatic
    fun <T> androidLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
}

/*
 * Holds the three dispatchers the SDK uses, which default to the platform's Main, Default and IO,
 * and exposes them under several aliases.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the SDK runs on; tests hand in their own.
 */
class CoroutineDispatchers(
    val main: CoroutineDispatcher = Dispatchers.Main,
    val default: CoroutineDispatcher = Dispatchers.Default,
    val io: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Background and every IO-named accessor, including createContext, return io, while get
     * returns main.
     */
    val background: CoroutineDispatcher get() = io

    fun main() = main

    fun get() = main

    fun default() = default

    fun background() = background

    val IO: CoroutineDispatcher get() = io

    fun IO() = io

    fun io() = io

    fun createContext() = io
}

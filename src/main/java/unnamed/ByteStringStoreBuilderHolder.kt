/*
 * Wraps a protobuf ByteStringStore.Builder behind a private constructor, so instances come only
 * from fromBuilder. setData writes the data field and build returns the message; @PublishedApi
 * lets public inline functions call the internal members.
 */
package unnamed

import com.google.protobuf.ByteString

import kotlin.PublishedApi

import unnamed.ByteStringStoreOuterClass.ByteStringStore

class ByteStringStoreBuilderHolder private constructor(private val builder: ByteStringStore.Builder) {
    @PublishedApi
    internal fun build(): ByteStringStore = builder.build()

    companion object {
        @PublishedApi
        internal fun fromBuilder(builder: ByteStringStore.Builder) = ByteStringStoreBuilderHolder(
            builder
        )
    }

    fun setData(value: ByteString) {
        builder.setData(value)
    }
}

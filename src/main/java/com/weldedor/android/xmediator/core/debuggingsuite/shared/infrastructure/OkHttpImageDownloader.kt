/*
 * Fetches images by url, serving repeat urls from a process-wide map and downloading the rest with
 * a blocking OkHttp call on the IO dispatcher. Each collection emits once: the cached bitmap, a
 * freshly decoded one, or null.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads with OkHttp into the repository of images.
 */
internal class OkHttpImageDownloader(
    private val okHttpClient: OkHttpClient,
    private val repository: InMemoryImagesRepository,
) : ImageDownloader {
    override fun getImage(url: String): Flow<Bitmap?> = flow {
        // A bad url, a network error, a non-2xx status, a missing body or undecodable bytes all
        // end as null and are not cached, so the next collection tries again.
        val image = repository.get(url) ?: runCatching {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.byteStream()?.let(BitmapFactory::decodeStream) else null
            }
        }.getOrNull()?.also { repository.put(url, it) }
        emit(image)
    }.flowOn(Dispatchers.IO)
}

/**
 * The images downloaded in this process.
 */
internal object InMemoryImagesRepository {
    /**
     * Concurrent because downloads for different urls may finish on IO threads at once; nothing
     * removes entries, so they last as long as the process.
     */
    private val images = ConcurrentHashMap<String, Bitmap>()

    fun get(url: String): Bitmap? = images[url]

    fun put(url: String, image: Bitmap) {
        images[url] = image
    }
}

package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import okhttp3.OkHttpClient

/**
 * Downloads with OkHttp into the repository of images.
 */
internal class OkHttpImageDownloader(
    private val okHttpClient: OkHttpClient,
    private val repository: InMemoryImagesRepository,
) : ImageDownloader

/**
 * The images downloaded in this process.
 */
internal object InMemoryImagesRepository

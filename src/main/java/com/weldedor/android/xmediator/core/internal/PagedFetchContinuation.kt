/*
 * Fetches one page of items for a key, starting at the owner's current counter offset. Returns an
 * empty list when the count query finds fewer than one item.
 */
package com.weldedor.android.xmediator.core.internal

class PagedFetchContinuation (
    private val owner: BidSource,
    private val key: String,
    private val limit: Int
) {

    suspend fun fetch(): List<Any> {
        val totalItems = owner.dao.countItems(owner.counter.get(), key = key)

        if (totalItems < 1) {
            return emptyList()
        }

        return PagedItemMapper.toItems(
            owner.dao.fetchPage(
                key = key,
                offset = owner.counter.get(),
                limit = limit
            )
        )
    }
}

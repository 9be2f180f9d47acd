package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * WaterfallDao in the form Room's annotation processor gives it (the processor is not run in this
 * build): each call runs its statement in a transaction on the IO dispatcher.
 */
internal class WaterfallDaoImpl(private val database: XMediatorDatabase) : WaterfallDao {
    private val insertionAdapter = WaterfallResultInsertAdapter(database)

    override suspend fun insert(result: WaterfallResultEntity) {
        withContext(Dispatchers.IO) {
            database.runInTransaction(Runnable { insertionAdapter.insert(result) })
        }
    }

    companion object {
        @JvmStatic
        fun getDatabase(dao: WaterfallDaoImpl): XMediatorDatabase = dao.database
    }
}

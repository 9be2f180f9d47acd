package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The SDK keeps its health-check events in its own database: counted by type, and the older
 * events of one type deleted, those at the limit kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthCheckEventRepositoryTest {
    @Test
    fun eventsAreCountedByTypeAndOnlyTheOlderOnesOfATypeAreDeleted() = runBlocking {
        val repository = HealthCheckEventRepository(HealthCheckDatabase.getDatabase(RuntimeEnvironment.getApplication()))
        listOf(100L, 200L, 300L).forEach { repository.insertEvent(EventEntity(1, it)) }
        repository.insertEvent(EventEntity(2, 100L))
        assertEquals(3, repository.countEvents(1))

        repository.deleteOldEvents(1, 200L)

        assertEquals(2, repository.countEvents(1))
        assertEquals(1, repository.countEvents(2))
    }
}

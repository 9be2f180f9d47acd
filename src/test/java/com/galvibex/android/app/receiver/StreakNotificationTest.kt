/*
 * Drives StreakNotifier under Robolectric with a WorkManager built on a same-thread executor, so
 * work that the code under test enqueues lands in this instance's in-memory database. The tests
 * read the scheduled requests back by tag and run each one by hand through the worker factory,
 * standing in for the delay. They read posted notifications from the shadow NotificationManager to
 * check the title, text, channel and delete-intent type. The delegate and the logged-in profile in
 * @Before must be in place before any StreakNotifier call.
 */
package com.galvibex.android.app.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.util.AppPrefs
import app.util.StreakNotifier
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** A spin streak of 3 or 5 days schedules a reminder for the next day through WorkManager. */
@RunWith(RobolectricTestRunner::class)
class StreakNotificationTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Runs each task on the calling thread, so enqueueing and worker runs are finished by the next
     * line without any idling.
     */
    private val now = Executor { it.run() }
    private val configuration = Configuration.Builder().setExecutor(now).setTaskExecutor(now).build()
    private val workManager = WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(now), true)

    @Before
    fun startWorkManager() {
        // On a device the startup provider of the merged manifest starts WorkManager; here it runs
        // on this test's context with an in-memory database.
        WorkManagerImpl.setDelegate(workManager)
        // A logged-in profile that allows push is the baseline; the last test turns push off to
        // check that a due reminder then stays silent.
        Profile.setLoggedInUser(Profile().apply { setPushAllowed(true) })
    }

    /**
     * The tag lookup gives only ids, so each full WorkSpec is loaded by id to get the delay and
     * worker class that the tests assert on. The !! fails if a tagged id has no spec.
     */
    private fun scheduled(tag: String): List<WorkSpec> =
        workManager.workDatabase.workSpecDao().getWorkStatusPojoForTag(tag).map { workManager.workDatabase.workSpecDao().getWorkSpec(it.id)!! }

    /** What WorkManager does once the delay is over: builds the worker the request names and runs it. */
    private fun runWhenDue(spec: WorkSpec): ListenableWorker.Result {
        // Input data is empty, so the worker can decide only from prefs and the logged-in profile,
        // which the last test relies on. The two updaters return futures that never complete.
        val parameters = WorkerParameters(UUID.fromString(spec.id), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            1, 0, now, WorkManagerTaskExecutor(now), configuration.workerFactory, { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        val worker = configuration.workerFactory.createWorkerWithDefaultFallback(context, spec.workerClassName, parameters)!!
        // get() blocks, but with the same-thread executor the work is already done when it is
        // reached.
        return worker.startWork().get()
    }

    private fun posted(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aThreeDayStreakIsRemindedTheNextDay() {
        StreakNotifier.onStreakChanged(3)

        val reminder = scheduled("StreakThreeDayNotificationJob").single()
        // Exactly one day, 86,400,000 ms, from the moment of scheduling.
        assertEquals(TimeUnit.DAYS.toMillis(1), reminder.initialDelay)
        // Scheduling posts nothing; only the worker's run does.
        assertTrue(posted().isEmpty())

        assertEquals(ListenableWorker.Result.success(), runWhenDue(reminder))
        val shown = posted().single()
        assertEquals(context.getString(R.string.text_daily_streak), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(context.getString(R.string.text_come_3_more_days_to_unlock_whee_of_cash),
            shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // On a fresh install nothing else has made the channel it is posted on.
        assertEquals("default", shown.channelId)
        assertNotNull(context.getSystemService(NotificationManager::class.java).getNotificationChannel("default"))

        // The five-day reminder's dismissal reports its own type, not the first reminder's.
        StreakNotifier.onStreakChanged(5)
        runWhenDue(scheduled("StreakFiveDayNotificationJob").single())
        // The list is sorted because the test does not assert the order of allNotifications. Both
        // reminders must still be posted side by side.
        assertEquals(listOf("streak - 3 days", "streak - 5 days"),
            posted().map { shadowOf(it.deleteIntent).savedIntent.getStringExtra("type") }.sorted())
    }

    @Test
    fun onlyAChangedStreakOfThreeOrFiveSchedules() {
        // A repeated 5 must not add a second request, or single() fails. A 4 must schedule nothing
        // under either tag.
        StreakNotifier.onStreakChanged(5)
        StreakNotifier.onStreakChanged(5)
        StreakNotifier.onStreakChanged(4)

        assertEquals(StreakFiveDayNotificationWorker::class.java.name, scheduled("StreakFiveDayNotificationJob").single().workerClassName)
        assertTrue(scheduled("StreakThreeDayNotificationJob").isEmpty())
    }

    @Test
    fun aReminderWhoseStreakBrokeMeanwhileOrWithoutPushStaysSilent() {
        StreakNotifier.onStreakChanged(3)
        val reminder = scheduled("StreakThreeDayNotificationJob").single()

        // The streak is lowered between scheduling and the run, so the worker must check the
        // current streak when it runs. The second run restores the streak but turns off push.
        AppPrefs.putInt2("actual_streak", 1)
        runWhenDue(reminder)
        AppPrefs.putInt2("actual_streak", 3)
        Profile.getLoggedInUser().setPushAllowed(false)
        runWhenDue(reminder)

        // Neither run posted, so each condition alone keeps the reminder silent.
        assertTrue(posted().isEmpty())
    }
}

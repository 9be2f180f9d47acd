/*
 * Runs two started services of the game cache against ServerTest's local server. Each test makes
 * the app start a service, takes the recorded intent from the shadow application, runs it through
 * Robolectric's service controller, and polls with waitFor until the game cache shows the result.
 * The data check is expected to keep one of two saved games and clear the push-token-uploaded
 * flag. The download is expected to unpack an archive into the game's folder and remove the zip.
 */
package com.galvibex.android.app.service

import android.content.Intent
import app.ServerTest
import app.util.GameCache
import app.util.PrefsStore
import com.galvibex.android.app.model.NewGame
import com.galvibex.android.app.model.NewRelease
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The background services of the game cache: the check of downloaded releases and the download itself. */
@RunWith(RobolectricTestRunner::class)
class GameServicesTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the service the way the system would run the intent that the app started. */
    private fun runStartedService(type: Class<out android.app.Service>) {
        // This takes the oldest recorded start; checking its class makes a wrong start fail here,
        // before the wrong service runs.
        val intent: Intent = shadowOf(app).nextStartedService
        assertEquals(type.name, intent.component!!.className)
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }

    @Test
    fun theDataCheckDropsOutdatedGamesAndAsksForTheDeviceRecordAgain() {
        // Two games are saved with the same timestamp, and the server's release data decides which
        // one stays: the check must leave game 1 alone.
        GameCache.saveDownloadedGame(1, 1, "2026-12-01 10:00:00")
        GameCache.saveDownloadedGame(2, 2, "2026-12-01 10:00:00")
        PrefsStore.setPushTokenUploaded(true)

        DataVerificationIntentService.startVerification(app)
        runStartedService(DataVerificationIntentService::class.java)

        // The work finishes asynchronously after startCommand returns, hence polling rather than a
        // direct assertion.
        waitFor("the check") { GameCache.getGameReleases().size == 1 }
        assertEquals(1, GameCache.getGameReleases()[0].id)
        assertFalse(PrefsStore.isPushTokenUploaded())
    }

    @Test
    fun aGameArchiveIsDownloadedAndUnpackedIntoTheCache() {
        val game = NewGame().apply {
            id = 3
            // The archive URL points at the local server's port, so the download never leaves the
            // machine.
            release = NewRelease(2, 4096L, "http://127.0.0.1:${server.port()}/archives/3-2.zip")
        }

        DownloadGameIntentService.startDownload(app, game)
        runStartedService(DownloadGameIntentService::class.java)

        waitFor("the download") { GameCache.isGameDownloaded(3) && GameCache.getGameReleases().any { it.id == 3 } }
        val page = File(GameCache.getGamePath(3), "index.html")
        assertTrue(page.readText().contains("Solitaire Sprint"))
        // The zip must be gone after unpacking; only its contents remain in the game's folder.
        assertFalse(File(GameCache.getGamePath(3), "3-2.zip").exists())
    }
}

/*
 * Opens HomeActivity and runs one IntentService that home started. The test calls the protected
 * onHandleIntent by reflection on a separate thread, then polls until a static app lookup shows
 * the effect. It covers the level table, where 300 experience maps to level 3, and quest
 * translations read from an XML file placed under the localization directory.
 */
package com.galvibex.android.app.service

import android.app.IntentService
import android.content.Intent
import app.ServerTest
import app.util.GameCache
import com.galvibex.android.app.AppController
import com.galvibex.android.app.common.Level
import com.galvibex.android.app.ui.activity.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/** The services the home shell starts: the levels and tiers, and the quests' translations. */
@RunWith(RobolectricTestRunner::class)
class StartServicesTest : ServerTest() {

    /** Opens home and runs the service of that class that it started, as Android does: on a worker thread. */
    private fun <T : IntentService> runStarted(service: Class<T>) {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The sequence ends at the first null, so it drains every recorded start; single throws if
        // home started this service zero times or more than once.
        val intent = generateSequence { shadowOf(home).nextStartedService }.single { it.component!!.className == service.name }
        val started = Robolectric.buildIntentService(service, intent).create().get()
        // onHandleIntent is protected, so it is made accessible and invoked directly with the
        // started intent.
        val onHandleIntent = IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
        onHandleIntent.isAccessible = true
        // The call runs off the main thread, as an IntentService's work does, and the wait ends
        // only when that thread has returned.
        val worker = thread { onHandleIntent.invoke(started, intent) }
        waitFor("the service's work") { !worker.isAlive }
    }

    @Test
    fun homeLoadsTheLevelsThatTheExperienceMapsTo() {
        runStarted(LoadLevelsAndTiersIntentService::class.java)

        // The level lookup gives 3 for 300 experience only after the service has loaded the
        // levels.
        waitFor("the levels") { Level.getLevelForExperience(300) == 3 }
    }

    @Test
    fun homeLoadsTheDownloadedQuestTranslations() {
        // The file must exist before the service runs, since the service reads translations from
        // this directory.
        val file = File(GameCache.getLocalizationDirectory(), "quests/en/quests.xml")
        file.parentFile!!.mkdirs()
        file.writeText("""<resources><string name="quest_play_games">Play %d games</string></resources>""")

        runStarted(QuestsLocalizationsLoaderIntentService::class.java)

        waitFor("the translations") { AppController.localize("quest_play_games") == "Play %d games" }
    }
}

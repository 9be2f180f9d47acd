/*
 * Delivers data messages straight to MyFirebaseMessageService.onMessageReceived and reads back
 * what the shadow NotificationManager has posted. push builds each RemoteMessage from key/value
 * pairs, then idles the main looper so posting has finished before the test looks. posted lists
 * every notification posted so far in the test. The tests cover routing by "id", the extras of the
 * open and dismiss intents, pushes that post nothing, the new-games setting, and what onNewToken
 * resets.
 */
package com.galvibex.android.app.firebase.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.util.PrefsStore
import com.galvibex.android.app.receiver.DismissLocalNotificationReceiver
import com.galvibex.android.app.ui.activity.HomeActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Data pushes are routed by their "id" to the notifier that posts them. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessageServiceTest {

    /**
     * setupService creates the service and runs its onCreate, so onMessageReceived can be called
     * on it directly.
     */
    private val service = Robolectric.setupService(MyFirebaseMessageService::class.java)
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun push(vararg data: Pair<String, String>) {
        // The builder needs a destination; the tests vary only the data map.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").setData(mapOf(*data)).build())
        // idle() runs whatever the service posted to the main looper, so the notification is in
        // place before posted() is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun posted(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * A payload with a title and body, shared by several tests, whose fields become the
     * notification's title and text.
     */
    private val message = """{"title":"Cash sent","body":"Your PayPal payment is on its way"}"""

    @Test
    fun aWithdrawalPushOpensHomeAndReportsItsDismissal() {
        push("id" to "withdrawPaid", "notification_id" to "n-7", "notificationMessage" to message)

        // single() also checks that this push posted exactly one notification.
        val shown = posted().single()
        assertEquals("Cash sent", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your PayPal payment is on its way", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the Intent wrapped in the PendingIntent, read through the shadow.
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, open.component!!.className)
        assertEquals("n-7", open.getStringExtra("notification_id"))
        // The push id "withdrawPaid" gives the type "withdrawal paid" and the category
        // "Withdrawal".
        assertEquals("withdrawal paid", open.getStringExtra("type"))
        assertEquals("Withdrawal", open.getStringExtra("category"))
        // The delete intent is a broadcast to DismissLocalNotificationReceiver that carries the
        // same category.
        val dismissed = shadowOf(shown.deleteIntent)
        assertTrue(dismissed.isBroadcast)
        assertEquals(DismissLocalNotificationReceiver::class.java.name, dismissed.savedIntent.component!!.className)
        assertEquals("Withdrawal", dismissed.savedIntent.getStringExtra("category"))

        // A later notification reports its own dismissal, not the first one's.
        push("id" to "lottoDraw", "notificationMessage" to """{"title":"Lotto results","body":"See your numbers"}""")
        // posted() now holds both notifications, so the later one is picked by its title.
        val later = posted().single { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == "Lotto results" }
        assertEquals("Lotto", shadowOf(later.deleteIntent).savedIntent.getStringExtra("category"))
    }

    @Test
    fun aReferralPushOpensTheProfile() {
        push("id" to "newReferralRegistration", "notificationMessage" to message)

        // The referral id sets extra_move_to_profile to true on the open intent. The false passed
        // here is only the fallback if the extra were missing.
        assertTrue(shadowOf(posted().single().contentIntent).savedIntent.getBooleanExtra("extra_move_to_profile", false))
    }

    @Test
    fun pushesWithoutAKnownIdOrAReadablePayloadShowNothing() {
        // Four pushes that must post nothing: an unknown id, no id, a known id with no payload,
        // and a payload that isn't JSON.
        push("id" to "somethingNew", "notificationMessage" to message)
        push("notificationMessage" to message)
        push("id" to "contestDraw")
        push("id" to "lottoDraw", "notificationMessage" to "not json")

        assertTrue(posted().isEmpty())
    }

    @Test
    fun newGamePushesFollowTheUsersSetting() {
        val game = """{"loc-args":["Tropical Crush"]}"""
        // The setting lives in the "app_prefs" file. commit() writes synchronously, so the flag is
        // in place before each push.
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

        prefs.edit().putBoolean("pref_new_games_notification", false).commit()
        // With the flag false, the new-game push posts nothing.
        push("id" to "NewGameIsOutNotification", "game_id" to "12", "notificationMessage" to game)
        assertTrue(posted().isEmpty())

        prefs.edit().putBoolean("pref_new_games_notification", true).commit()
        push("id" to "NewGameIsOutNotification", "game_id" to "12", "notificationMessage" to game)
        // With the flag true, the title includes the game name taken from the payload's loc-args
        // array.
        assertTrue(posted().single().extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Tropical Crush"))
    }

    @Test
    fun aNewTokenIsUploadedAgain() {
        PrefsStore.setPushToken("old-token")
        PrefsStore.setPushTokenUploaded(true)

        // After onNewToken, the stored token is expected to read null rather than "new-token", and
        // the uploaded flag to read false.
        service.onNewToken("new-token")

        assertNull(PrefsStore.getPushToken())
        assertFalse(PrefsStore.isPushTokenUploaded())
    }
}

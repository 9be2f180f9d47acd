/*
 * Logs a sent event, parses the title and body from the JSON string under messageKey, then posts a
 * notification whose tap intent opens home and whose dismiss intent carries the same type and
 * category.
 */
package app.notification

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import app.util.AnalyticsEvents2

class OfflineNotification : BaseNotifier() {

    override fun handle(context: Context, data: JSONObject) {
        try {
            val type = data.optString("id")
            AnalyticsEvents2.logNotificationSent(getMessage(type), 0, getCategory(type), "")

            // A missing key or a nested string without title and body throws, so nothing is
            // posted, although the event above was already logged.
            val body = data.getString(messageKey)
            val title = JSONObject(body).getString("title")
            val message = JSONObject(body).getString("body")

            val intent = createHomeIntent(context).apply {
                putExtra("offline_notification", true)
                putExtra("type", getMessage(type))
                putExtra("category", getCategory(type))
                putExtra("message", 0)
                putExtra("game name", "")
            }

            postNotification(context, title, message, null,
                    ImageType.NO_PHOTO, intent,
                    createDismissIntent(context, getMessage(type), 0, getCategory(type), ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

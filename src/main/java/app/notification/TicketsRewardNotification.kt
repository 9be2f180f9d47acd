/*
 * Posts an untitled notification that opens the home screen, with its text filled in from the
 * reward count in the payload.
 */
package app.notification

import android.content.Context
import com.galvibex.android.app.R
import org.json.JSONException
import org.json.JSONObject

class TicketsRewardNotification : BaseNotifier() {
    private val ticketsRewardKey = "totalTicketsReward"

    override fun handle(context: Context, data: JSONObject) {
        try {
            // A missing totalTicketsReward key throws, and no notification is posted.
            val message = context.getString(R.string.text_new_signups_with_your_links_tickets,
                    data.getString(ticketsRewardKey))
            val intent = createHomeIntent(context)
            postNotification(context, null, message, null, ImageType.NO_PHOTO, intent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

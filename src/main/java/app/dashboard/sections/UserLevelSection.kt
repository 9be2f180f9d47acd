/*
 * Dashboard row with view type 116 that shows the user's level, experience and multiplier, read
 * from values stored in AppPrefs. Tapping the card opens MultiplierActivity. Level supplies the
 * multiplier, the experience needed for the next level and the progress percent.
 */
package app.dashboard.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.common.Level
import app.ui.friend.AdapterItem
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.ui.activity.MultiplierActivity
import app.util.AppPrefs
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.section_dashboard_user_level.view.*

class UserLevelSection: AdapterItem() {
    override fun getViewType(): Int = 116

    // This is private and not assigned in this class, so it stays null and the stored level
    // decides the multiplier.
    private var level: GetLevelsAndTiersRpcResponse.Level? = null
    // Root of the last bound row, replaced on each bind.
    private var itemView: View? = null

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.section_dashboard_user_level, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun bindViewHolder(context: Context, holder: RecyclerView.ViewHolder, position: Int) {
        val gameHolder = holder as FriendRowViewHolder
        itemView = gameHolder.view
        gameHolder.view.card.setOnTouchListener(PressEffectListener(gameHolder.view.card, PressEffectListener.Type.BUTTON_SOLID))
        gameHolder.view.card.setOnClickListener { openMultiplierScreen(context, it) }
        // Without level data, the multiplier comes from the loaded levels for the stored level,
        // which gives 1.0 until they are loaded.
        gameHolder.view.multiplier.text = context.getString(R.string.text_multiply, level?.levelMultiplier ?: Level.getMultiplierForLevel(AppPrefs.getInt("pref_user_level")))
        gameHolder.view.level.text = AppPrefs.getInt("pref_user_level").toString()
        // Shows current experience over the threshold for the next level. For example, stored
        // level 4 and 350 exp read as "350/" followed by getExperienceForLevel(5).
        gameHolder.view.xps.text = "${AppPrefs.getInt("pref_user_exp")}/${Level.getExperienceForLevel(AppPrefs.getInt("pref_user_level") + 1)}"
        // getProgressPercent receives only the experience value and not the level.
        gameHolder.view.progressBar.progress = Level.getProgressPercent(AppPrefs.getInt("pref_user_exp"))
    }

    // The tapped view is not used; only the context is needed to start the activity.
    private fun openMultiplierScreen(context: Context, view: View) {
        MultiplierActivity.start(context)
    }
}

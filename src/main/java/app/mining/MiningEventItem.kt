/*
 * Fills one row of the mining list from a Mining event. bind looks up each view inside root, which
 * must come from the layout that getLayoutId names, and sets its text, images and listeners. The
 * card and its button both pass the same event to the callback.
 */
package app.mining

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.AvatarImages
import app.util.DateUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.base.ListItem
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

/**
 * A mining event in the mining list: its image, name, prize pool and the time until it starts or
 * ends. A tap on the card or its button hands the event to the callback.
 */
class MiningEventItem(private val mining: Mining, private val callback: Callback) : ListItem<Mining> {

    interface Callback {
        fun onMiningSelected(item: Mining)
    }

    override fun getLayoutId(): Int = R.layout.layout_mining_row

    override fun data(): Mining = mining

    override fun bind(root: View) {
        val context = root.context
        AvatarImages.loadImageUrl(context, root.findViewById<ImageView>(R.id.image), mining.imageUrl)
        root.findViewById<TextView>(R.id.title).text = mining.name
        // The prize pool shows the pool's micro-token total in short acronym form.
        root.findViewById<TextView>(R.id.prizePool).text = VirtualToken.getNumberAsAcronym(mining.pool.totalMicroToken)
        AvatarImages.loadImageObject(context, root.findViewById<ImageView>(R.id.prizePoolImage), mining.currency.icon)
        // Before the event starts, the row counts down to startTimestamp through a format string.
        // Once it has started, the row shows the ends-in text, a space, and the time left until
        // endTimestamp.
        root.findViewById<TextView>(R.id.timeToEnd).text = if (mining.started())
            context.getString(R.string.text_ends_in) + " " + DateUtils.getRemainingShort(mining.endTimestamp)
        else
            context.getString(R.string.text_starts_in_x, DateUtils.getRemainingShort(mining.startTimestamp))

        val button = root.findViewById<ButtonView>(R.id.playBtn)
        // The button reads play for an event the user has joined and join for any other.
        button.setText(context.getString(if (mining.isJoined()) R.string.text_play else R.string.text_join))
        button.setOnTouchListener(PressEffectListener(button, PressEffectListener.Type.BUTTON))
        button.setOnClickListener { callback.onMiningSelected(mining) }
        root.findViewById<View>(R.id.card).setOnClickListener { callback.onMiningSelected(mining) }
    }
}

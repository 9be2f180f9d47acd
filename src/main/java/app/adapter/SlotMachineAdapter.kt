/*
 * Adapter for a fixed 35 rows, each inflated from the slot-machine row layout into a
 * FriendRowViewHolder. onBindViewHolder sets nothing, so every row shows the layout as inflated. A
 * separate position value is kept for callers through getPosition and setPosition.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.friend.FriendRowViewHolder
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ContestAndWinners

class SlotMachineAdapter(
    private val context: Context,
    private val contest: ContestAndWinners
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var position: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_row_slot_machine, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
    }

    fun getPosition(): Int {
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun getItemCount(): Int {
        // The count does not depend on contest.
        return 35
    }
}

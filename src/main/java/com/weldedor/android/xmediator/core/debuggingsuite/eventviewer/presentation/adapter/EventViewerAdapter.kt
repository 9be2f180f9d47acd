/*
 * Shows viewer events in a list view: updateData replaces the stored events and refreshes the
 * view, and each row shows its event along with the tick subscription function.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import kotlinx.coroutines.Job

internal class EventViewerAdapter(val subscribeToTicks: (() -> Unit) -> Job) : BaseAdapter() {
    private val items = ArrayList<ViewerEvent>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * Ids come from hashCode, so equal events get the same id.
     */
    override fun getItemId(position: Int) = items[position].hashCode().toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Reuses convertView only if it is a ViewerEventView; otherwise inflates a new row without
        // attaching it to parent.
        val view = convertView as? ViewerEventView ?: LayoutInflater.from(parent.context).inflate(
            R.layout.com_weldedor_list_item_ad_event, parent, false
        ) as ViewerEventView
        view.showEvent(getItem(position), subscribeToTicks)
        return view
    }

    fun updateData(newEvents: List<ViewerEvent>) {
        items.clear()
        items.addAll(newEvents)
        notifyDataSetChanged()
    }
}

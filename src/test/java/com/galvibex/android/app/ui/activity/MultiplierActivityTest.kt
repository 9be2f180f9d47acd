/*
 * Checks that the levels screen, once the profile is loaded and the server's five levels reach its
 * adapter, shows each row's multiplier and ticket reward through the app's format strings.
 */
package com.galvibex.android.app.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ServerTest
import com.galvibex.android.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The levels list: each level with its ticket multiplier and reward, from the server's levels. */
@RunWith(RobolectricTestRunner::class)
class MultiplierActivityTest : ServerTest() {

    @Test
    fun listsTheLevelsWithTheirMultipliers() {
        loadProfile()
        val activity = Robolectric.buildActivity(MultiplierActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitFor("the levels") { list.adapter?.itemCount == 5 }
        // A RecyclerView binds no view holders until it has been measured and laid out. A 1080 by
        // 10000 box is tall enough for all five rows, so position 1 has a holder.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)

        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The expected texts go through the same string resources, so only the values 1.1 and 50
        // of the second level are under test.
        assertEquals(activity.getString(R.string.text_multiply, 1.1), second.findViewById<TextView>(R.id.multiplier).text.toString())
        assertEquals(activity.getString(R.string.text_get_x_tickets, 50), second.findViewById<TextView>(R.id.ticketsReward).text.toString())
    }
}

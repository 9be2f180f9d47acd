/*
 * Drives LottoNumberAdapter the way a RecyclerView would, but without one. Each cell is a fresh
 * holder created in a throwaway FrameLayout parent and bound to one position, then checked for its
 * text, text color or click. The numbers passed to updateData and selectedNumber are both set
 * before any cell is bound, since the colors depend on them.
 */
package com.galvibex.android.app.adapter

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The lotto number grid: 60 cells, picked and lucky numbers told apart, a tap reports the cell's number. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LottoNumberAdapterTest {

    @Test
    fun cellsShowPickedAndLuckyNumbersAndReportTheTappedOne() {
        val context = RuntimeEnvironment.getApplication()
        val tapped = mutableListOf<Int>()
        // The listener collects every tapped number, so the test checks both the value and that
        // exactly one tap was reported.
        val adapter = LottoNumberAdapter(context, object : LottoNumberAdapter.NumberSelectListener {
            override fun onNumberSelected(number: Int) { tapped.add(number) }
        })
        // Passes 7 and 12. 12 is also made the selected number below, so the two end up with
        // different colors.
        adapter.updateData(context, listOf(7, 12))
        adapter.selectedNumber = 12
        val parent = FrameLayout(context)

        // Each call builds and binds a new holder, so no state carries from one check to the next.
        // View type 0 is passed as is.
        fun cell(position: Int) = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        fun color(position: Int) = cell(position).findViewById<TextView>(R.id.number)!!.currentTextColor

        // 60 cells, however many numbers were passed.
        assertEquals(60, adapter.itemCount)
        assertEquals("7", cell(7).findViewById<TextView>(R.id.number)!!.text.toString())
        // 7 (passed to updateData only) gets body_text_3, 12 (also selectedNumber) gets
        // body_text_15, and 3 (neither) gets body_text_1.
        assertEquals(ContextCompat.getColor(context, R.color.body_text_3), color(7))
        assertEquals(ContextCompat.getColor(context, R.color.body_text_15), color(12))
        assertEquals(ContextCompat.getColor(context, R.color.body_text_1), color(3))

        // The click lands on a new cell bound at position 7, so the listener must take its number
        // from that binding.
        cell(7).performClick()
        assertEquals(listOf(7), tapped)
    }
}

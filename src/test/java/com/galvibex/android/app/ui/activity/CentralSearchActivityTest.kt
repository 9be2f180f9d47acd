package com.galvibex.android.app.ui.activity

import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import app.ServerTest
import app.fragment.SearchResultsFragment
import com.galvibex.android.app.R
import com.galvibex.android.app.model.section.search.GameItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The game search: a typed game id is looked up at the server once typing pauses, and the game is listed. */
@RunWith(RobolectricTestRunner::class)
class CentralSearchActivityTest : ServerTest() {

    @Test
    fun aTypedGameIdFindsTheGame() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        CentralSearchActivity.start(host)
        val search = Robolectric.buildActivity(CentralSearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val results = search.supportFragmentManager.fragments.filterIsInstance<SearchResultsFragment>().first()
        val list = (results.requireView() as FrameLayout).getChildAt(0) as ListView

        // Typed as a keyboard does: the field takes only the digits of a game id.
        search.findViewById<EditText>(R.id.input_search_phase).text.append("x3")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitFor("the result") { list.adapter.count == 1 }

        assertEquals("Solitaire Sprint", (list.adapter.getItem(0) as GameItem).game.name)
    }
}

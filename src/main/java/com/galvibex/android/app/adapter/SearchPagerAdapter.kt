package com.galvibex.android.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.fragment.SearchResultsFragment

/**
 * The pages of the game search (CentralSearchActivity): one results page. getItem hands back the
 * same fragment each time, so the activity can reach the page it shows.
 */
class SearchPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages: List<Fragment> = listOf(SearchResultsFragment())

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]
}

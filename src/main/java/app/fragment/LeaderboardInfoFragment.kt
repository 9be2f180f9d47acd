/*
 * Shows how the daily leaderboard works in six description lines, with no arguments needed. Two
 * lines insert numbers, one from remote config and one from stored preferences. A button sends the
 * user to the ticket-earning screen and closes the host activity.
 */
package app.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvibex.android.app.R
import com.galvibex.android.app.config.RemoteConfig
import app.databinding.HowDailyLeaderboardWorksBinding
import com.galvibex.android.app.ui.activity.HowToWinTicketsActivity
import app.util.AppPrefs
import app.util.AppUtils

class LeaderboardInfoFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = HowDailyLeaderboardWorksBinding.inflate(inflater, container, false)
        val context = context ?: return binding.root
        bindViews(binding, context)
        return binding.root
    }

    private fun bindViews(binding: HowDailyLeaderboardWorksBinding, context: Context) {
        // The second argument serves as the fallback, 10000, when remote config has no value for
        // the key.
        val maximumTickets = RemoteConfig.getInt("daily_leaderboard_maximum_tickets_from_offerwall", 10000)
        // The minimum ticket count comes from preferences, with 1000 as the fallback. It is
        // formatted by AppUtils.formatLargeNumber before filling the string's placeholder.
        binding.description1.text = context.getString(R.string.text_leaderboard_description_1_new, AppUtils.formatLargeNumber(AppPrefs.getIntOr("min_tickets_to_daily_leaderboard", 1000)))
        binding.description2.text = context.getString(R.string.text_leaderboard_description_2_new)
        binding.description3.text = context.getString(R.string.text_leaderboard_description_3_new)
        binding.description4.text = context.getString(R.string.text_leaderboard_description_4_new)
        binding.description5.text = context.getString(R.string.text_leaderboard_description_5_new)
        binding.description6.text = context.getString(R.string.text_leaderboard_description_6_new_new, AppUtils.formatNumberShort(maximumTickets))
        binding.userBalanceView.showCrossBtn(true, activity)
        // The host activity is finished right after starting the new one, so the new screen
        // replaces this one rather than stacking on top. The click relies on the fragment still
        // being attached, because context and activity are force-unwrapped.
        binding.moreTicketsButton.setOnClickListener {
            HowToWinTicketsActivity.start(this@LeaderboardInfoFragment.context!!)
            activity!!.finish()
        }
    }

    companion object {
        fun newInstance(): LeaderboardInfoFragment {
            return LeaderboardInfoFragment()
        }
    }
}

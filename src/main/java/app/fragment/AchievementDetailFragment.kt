/*
 * Shows the detail screen for one achievement. newInstance packs the achievement and an
 * own-profile flag into the fragment arguments. onCreateView reads them back and passes the
 * inflated layout to bindAchievement, which fills it in. onCreateView force-unwraps those
 * arguments, so the fragment must be built through newInstance.
 */
package app.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvibex.android.app.R
import app.ads.RomanNumerals
import app.databinding.AchievementBinding
import com.galvibex.android.app.model.Achievement
import app.util.AvatarImages

class AchievementDetailFragment : Fragment() {
    private var isMyProfile: Boolean = true
    lateinit var achievement: Achievement

    companion object {
        /**
         * The values go into the arguments Bundle, which outlives fragment recreation. Its keys
         * must match the ones read back in onCreateView.
         */
        fun newInstance(achievement: Achievement, isMyProfile: Boolean): AchievementDetailFragment {
            return AchievementDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_achievement", achievement)
                    putBoolean("extra_is_my_profile", isMyProfile)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = AchievementBinding.inflate(inflater, container, false)
        // If the fragment has no context, the blank layout is returned before the arguments are
        // read, so achievement stays uninitialised.
        val context = context ?: return binding.root
        achievement = arguments!!.getParcelable("extra_achievement")!!
        isMyProfile = arguments!!.getBoolean("extra_is_my_profile")
        bindAchievement(binding, context)
        return binding.root
    }

    private fun bindAchievement(binding: AchievementBinding, context: Context) {
        binding.backActionBar.setData(activity!!, null, null)
        binding.backActionBar.setTitle("")
        binding.backActionBar.setIcon(R.drawable.ic_close)
        AvatarImages.loadInsideImage(context, binding.iconImage, achievement.imageUrl)
        // A tier of 0 shows the plain title. Any other tier appends the tier label, a non-breaking
        // space, RomanNumerals.toRoman of the tier and a period.
        val title = if (achievement.tier != 0) {
            "${context.let { achievement.getTitle(it) }} ${getString(R.string.text_tier)}\u00A0${
                RomanNumerals.toRoman(
                    achievement.tier
                )
            }."
        } else {
            achievement.getTitle(context)
        }
        binding.titleText.text = title
        binding.titleText.setVisibility(View.VISIBLE)
        // The footer is visible only on the user's own profile, but its text is set either way.
        binding.footerText.setVisibility(if (isMyProfile) View.VISIBLE else View.GONE)
        binding.footerText.text = achievement.getSubtitle(context, false)
        // The division is in floats before scaling, so 30 iterations toward a milestone of 120
        // gives 0.25 × 100 = 25 rather than 0.
        binding.progressBar.progress = ((achievement.iterationsCount.toFloat() / achievement.nextMilestone) * 100).toInt()
        binding.subtitleText.text = achievement.getConditionForNextTierText(context)
        // A reward of 0 is shown as a dash instead of the number.
        binding.amountText.text = if (achievement.nextMilestoneTicketsReward == 0) "-"
        else achievement.nextMilestoneTicketsReward.toString()
    }
}

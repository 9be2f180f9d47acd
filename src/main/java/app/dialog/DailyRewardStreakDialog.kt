/*
 * Shows a seven-day streak of daily spin rewards and dismisses itself when the claim button is
 * pressed. newInstance packs the streak list, the optional reward and the current day number into
 * the fragment arguments. onViewCreated reads them back and hands them to populateDays, which
 * fills one view per day and wires the click handlers. The arguments must be set before the view
 * is created, and the list must hold at least seven entries.
 */
package app.dialog

import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.SpinDailyReward
import com.galvibex.android.app.model.StreakSpinInfo
import com.galvibex.android.app.view.lucky_wheel.Day7StreakView
import com.galvibex.android.app.view.lucky_wheel.DayStreakView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class DailyRewardStreakDialog : BaseDialogFragment() {

    companion object {
        /**
         * Bundle keys shared by newInstance and onViewCreated; both sides must use the same key
         * for each value or the read in onViewCreated finds nothing.
         */
        private var streakSpinsInfoKey = "streakSpinsInfo"
        private var spinDailyRewardKey = "spinDailyReward"
        private var actualDayKey = "actualDay"

        private val TAG = AppUtils.simpleNameOf(DailyRewardStreakDialog::class.java)
        /**
         * Registering this listener makes the content layout clickable, so taps on it are handled
         * there instead of reaching views behind it.
         */
        private fun consumeClick(view: View) {
            // Consumes clicks on the dialog content
        }

        private fun dismissOnClick(dialog: DailyRewardStreakDialog, view: View) {
            dialog.dismissAllowingStateLoss()
        }

        fun getTag() : String {
            return TAG
        }

        /**
         * The reward may be null and is passed on to every day view unchanged; actualDay is read
         * back with getInt, so a missing key would come back as 0.
         */
        fun newInstance(streakSpinsInfo: ArrayList<StreakSpinInfo>, spinDailyReward: SpinDailyReward?, actualDay: Int) : DailyRewardStreakDialog {
            val dialog = DailyRewardStreakDialog()

            val bundle = Bundle()
            bundle.putParcelableArrayList(streakSpinsInfoKey, streakSpinsInfo)
            bundle.putParcelable(spinDailyRewardKey, spinDailyReward)
            bundle.putInt(actualDayKey, actualDay)
            dialog.arguments = bundle

            return dialog
        }
    }

    /**
     * Reads indexes 0 to 6 of spinsInfo, so a list shorter than seven throws
     * IndexOutOfBoundsException and extra entries are ignored. The seventh day uses Day7StreakView
     * rather than DayStreakView, and every view receives the same reward and myDay alongside its
     * own entry.
     */
    private fun populateDays(spinsInfo: ArrayList<StreakSpinInfo>, spinDailyReward: SpinDailyReward?, myDay: Int) {
        (requireView().findViewById<DayStreakView>(R.id.day1StreakView)).setData(spinsInfo[0], spinDailyReward, myDay)
        (requireView().findViewById<DayStreakView>(R.id.day2StreakView)).setData(spinsInfo[1], spinDailyReward, myDay)
        (requireView().findViewById<DayStreakView>(R.id.day3StreakView)).setData(spinsInfo[2], spinDailyReward, myDay)
        (requireView().findViewById<DayStreakView>(R.id.day4StreakView)).setData(spinsInfo[3], spinDailyReward, myDay)
        (requireView().findViewById<DayStreakView>(R.id.day5StreakView)).setData(spinsInfo[4], spinDailyReward, myDay)
        (requireView().findViewById<DayStreakView>(R.id.day6StreakView)).setData(spinsInfo[5], spinDailyReward, myDay)
        (requireView().findViewById<Day7StreakView>(R.id.day7StreakView)).setData(spinsInfo[6], spinDailyReward, myDay)

        requireView().findViewById<LinearLayout>(R.id.dialogView).setOnClickListener(::consumeClick)

        // The press-effect touch listener and the click listener sit on the same card; the click
        // closes the dialog without checking saved state.
        requireView().findViewById<CardView>(R.id.claimSpinsButton).setOnTouchListener(PressEffectListener(requireView().findViewById(R.id.claimSpinsButton), PressEffectListener.Type.BUTTON))
        requireView().findViewById<CardView>(R.id.claimSpinsButton).setOnClickListener { dismissOnClick(this, it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_daily_reward_streak
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.ThemeDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws NullPointerException if the dialog was created without newInstance and the
        // list is absent.
        val spinsInfo = requireArguments().getParcelableArrayList<StreakSpinInfo>(streakSpinsInfoKey)!!
        val actualDay = requireArguments().getInt(actualDayKey)

        populateDays(spinsInfo, requireArguments().getParcelable(spinDailyRewardKey), actualDay)
    }

    /**
     * Close requests from the base class dismiss the dialog the same way the claim button does.
     */
    override fun onCloseRequested() {
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}

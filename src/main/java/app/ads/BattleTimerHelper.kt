package app.ads

import com.galvibex.android.app.common.SharedPrefsHelper

/**
 * Counts the gameplays saved in this session, in the per-session counter that AppController clears
 * at start-up together with the other session ad counters.
 */
object BattleTimerHelper {

    fun onGameplaySaved(prefsHelper: SharedPrefsHelper) {
        prefsHelper.putInt("pref_ads_interval_session_gameplays", prefsHelper.getInt("pref_ads_interval_session_gameplays") + 1)
    }
}

/*
 * Keeps the app's key-value settings in one private SharedPreferences file and decides, from those
 * values and remote config, which features a user can reach. Plain get and put helpers read and
 * write the store directly, and Gson turns Contest and Profile objects into JSON strings. Each
 * feature gate combines up to three inputs: a cached geo-block flag, whether the build is
 * standalone, and the stored finished mission order compared with a remote threshold. The geo
 * flags are read when the object initialises and change only through refreshGeoBlockStatus, so new
 * stored values take effect only after it runs. Many alias methods forward to the same few gates
 * and store calls.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonParseException
import com.galvibex.android.app.config.RemoteConfig
import com.galvibex.android.app.AppController
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.model.Profile
import com.google.gson.Gson

object AppPrefs {
    /**
     * Cached copies of the stored geo-block flags. When one is false, its onboarding gate returns
     * false whatever the mission order. They are read through AppController.appContext while the
     * object initialises, so that context must be set before AppPrefs is first touched.
     */
    private var contestGeoEnabled: Boolean = getBoolean2("geo_block_status_contest_enabled")
    private var raffleGeoEnabled: Boolean = getBooleanOr("geo_block_status_raffle_enabled", true)
    private var lottoGeoEnabled: Boolean = getBooleanOr("geo_block_status_lotto_enabled", true)
    private var wofGeoEnabled: Boolean = getBooleanOr("geo_block_status_wof_enabled", true)
    private var dailyLeaderboardGeoEnabled: Boolean = getBooleanOr("geo_block_status_daily_leaderboard_enabled", true)

    @JvmStatic
    fun putContest(key: String?, contest: Contest?) {
        var value = Gson().toJson(contest)
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read straight after this sees the new value.
        getPrefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putProfile(key: String?, profile: Profile?) {
        val value = Gson().toJson(profile)
        getPrefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getContest(key: String?): Contest? {
        var gson = Gson()
        val prefs = getPrefs()
        // A missing key gives the default passed here. JSON that Gson cannot parse raises
        // JsonParseException, which is swallowed, so the method returns null instead of throwing.
        var json = prefs.getString(key, "")
        var contest: Contest? = null
        try {
            contest = gson.fromJson<Contest>(json, Contest::class.java)
        } catch (e: JsonParseException) {
        }
        return contest
    }

    @JvmStatic
    fun getProfile(key: String?): Profile? {
        var gson = Gson()
        val prefs = getPrefs()
        // Same lookup as getContest: an unparseable stored value is ignored and null is returned.
        var json = prefs.getString(key, "")
        var profile: Profile? = null
        try {
            profile = gson.fromJson<Profile>(json, Profile::class.java)
        } catch (e: JsonParseException) {
        }
        return profile
    }

    /**
     * Compares the stored finished_mission_order, 0 when absent, with the threshold. A threshold
     * of -1 always passes. Otherwise exact mode needs equality and the default mode needs at least
     * the threshold. With 5 stored and a threshold of 4, the default mode returns true and exact
     * mode returns false.
     */
    @JvmStatic
    fun checkMissionOrder(missionOrderNeeded: Int, exactlySameMissionOrder: Boolean = false): Boolean =
        if (missionOrderNeeded == -1) {
            true
        } else {
            if (exactlySameMissionOrder) {
                getIntOr("finished_mission_order", 0) == missionOrderNeeded
            } else {
                getIntOr("finished_mission_order", 0) >= missionOrderNeeded
            }
        }


    /**
     * Nested if-expression. With the daily-leaderboard geo flag off the result is false. Otherwise
     * a non-standalone build passes outright, and a standalone build needs the remote
     * app_onboarding_leaderboard order, which is 4 when remote config has none. The raffle,
     * wheel-of-fortune, draw and lotto gates have the same shape with their own flags.
     */
    @JvmStatic
    fun isLeaderboardOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (dailyLeaderboardGeoEnabled) if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_leaderboard", 4), exactlySameMissionOrder)
        } else {
            true
        } else false

    /**
     * Not geo-gated: only the standalone check and the mining order, default 3, decide. Piggy
     * bank, promo events, withdraw and team work the same way.
     */
    fun isMiningOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_mining", 3), exactlySameMissionOrder)
        } else {
            true
        }

    fun isPiggyBankOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_piggy_bank", 6), exactlySameMissionOrder)
        } else {
            true
        }

    fun isPromoEventsOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_promo_events", 5), exactlySameMissionOrder)
        } else {
            true
        }

    fun isRafflesOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (raffleGeoEnabled) if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_raffles", 3), exactlySameMissionOrder)
        } else {
            true
        } else false

    fun isWofOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (wofGeoEnabled) if (AppUtils.isStandaloneBuild()) {
            // With the default order 0 and no stored finished_mission_order, 0 >= 0 passes, so a
            // standalone user has this unlocked at once. In exact mode it passes only while the
            // stored order is still 0.
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_wheel_of_fortune", 0), exactlySameMissionOrder)
        } else {
            true
        } else false

    fun isDrawOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (contestGeoEnabled) if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_draw", 1), exactlySameMissionOrder)
        } else {
            true
        } else false

    fun isWithdrawOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_withdraw", 1), exactlySameMissionOrder)
        } else {
            true
        }

    /**
     * Rereads all five geo flags and reports whether any differs from its cached copy. The
     * comparison must run before the reassignments below, because afterwards every pair would
     * match and the result would always be false. The || chain stops at the first difference, but
     * all five fields are still refreshed.
     */
    fun refreshGeoBlockStatus(): Boolean  {
        val changed = contestGeoEnabled != getBooleanOr("geo_block_status_contest_enabled", true) ||
                raffleGeoEnabled != getBooleanOr("geo_block_status_raffle_enabled", true) ||
                lottoGeoEnabled != getBooleanOr("geo_block_status_lotto_enabled", true) ||
                wofGeoEnabled != getBooleanOr("geo_block_status_wof_enabled", true) ||
                dailyLeaderboardGeoEnabled != getBooleanOr("geo_block_status_daily_leaderboard_enabled", true)

        contestGeoEnabled = getBooleanOr("geo_block_status_contest_enabled", true)
        raffleGeoEnabled = getBooleanOr("geo_block_status_raffle_enabled", true)
        lottoGeoEnabled = getBooleanOr("geo_block_status_lotto_enabled", true)
        wofGeoEnabled = getBooleanOr("geo_block_status_wof_enabled", true)
        dailyLeaderboardGeoEnabled = getBooleanOr("geo_block_status_daily_leaderboard_enabled", true)

        return changed
    }

    /**
     * For each feature whose remote onboarding order is exactly -1, sets that feature's show_*
     * flags back to true. The lookup default here is 0, so a feature missing from remote config is
     * left as it is.
     */
    fun resetOnboardingFlags() {
        if (RemoteConfig.getIntWithDefault("app_onboarding_lotto", 0) == -1) {
            putBoolean2("show_lotto_initial_dialog", true)
            putBoolean2("show_lotto_list_onboarding", true)
            putBoolean2("show_lotto_onboarding", true)
        }
        if (RemoteConfig.getIntWithDefault("app_onboarding_mining", 0) == -1) {
            putBoolean2("show_mining_detail_onboarding", true)
            putBoolean2("show_mining_dialog_onboarding", true)
            putBoolean2("show_mining_onboarding", true)
        }
        if (RemoteConfig.getIntWithDefault("app_onboarding_update_profile", 0) == -1) {
            putBoolean2("show_update_profile_onboarding", true)
        }
        if (RemoteConfig.getIntWithDefault("app_onboarding_raffles", 0) == -1) {
            putBoolean2("show_raffle_initial_dialog", true)
            putBoolean2("show_raffle_onboarding", true)
        }
        if (RemoteConfig.getIntWithDefault("app_onboarding_piggy_bank", 0) == -1) {
            putBoolean2("show_piggy_bank_dialog_onboarding", true)
            putBoolean2("show_piggy_bank_initial_dialog", true)
        }
        if (RemoteConfig.getIntWithDefault("app_onboarding_wheel_of_fortune", 0) == -1) {
            putBoolean2("show_wof_initial_dialog", true)
            putBoolean2("show_wof_onboarding", true)
        }
        if (RemoteConfig.getIntWithDefault("app_onboarding_draw", 0) == -1) {
            putBoolean2("show_contest_onboarding", true)
            putBoolean2("show_contest_initial_dialog", true)
        }
    }

    fun isTeamOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_team", 10), exactlySameMissionOrder)
        } else {
            true
        }

    /**
     * Same shape as the other geo-gated checks. With the default order 5, a standalone user needs
     * a finished_mission_order of at least 5.
     */
    fun isLottoOnboardingDone(exactlySameMissionOrder: Boolean = false): Boolean =
        if (lottoGeoEnabled) if (AppUtils.isStandaloneBuild()) {
            checkMissionOrder(RemoteConfig.getIntWithDefault("app_onboarding_lotto", 5), exactlySameMissionOrder)
        } else true
        else false

    /**
     * After removal, reads return whatever default the caller passes.
     */
    @JvmStatic
    fun removePref(key: String?) {
        getPrefs().edit().remove(key).apply()
    }

    @JvmStatic
    fun putInt2(key: String?, value: Int) {
        getPrefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong2(key: String?, value: Long) {
        getPrefs().edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putString2(key: String?, value: String?) {
        getPrefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean2(key: String?, value: Boolean) {
        getPrefs().edit().putBoolean(key, value).apply()
    }

    /**
     * An absent key reads as false. Use getBooleanOr when a different default is needed.
     */
    @JvmStatic
    fun getBoolean2(key: String?): Boolean = getPrefs().getBoolean(key, false)

    @JvmStatic
    fun getBooleanOr(key: String?, defValue: Boolean): Boolean {
        return getPrefs().getBoolean(key, defValue)
    }

    /**
     * An absent key reads as 0.
     */
    @JvmStatic
    fun getInt2(key: String?): Int = getPrefs().getInt(key, 0)
    @JvmStatic
    fun getIntOr(key: String?, defValue: Int): Int = getPrefs().getInt(key, defValue)

    @JvmStatic
    fun getLongOr(key: String?, defValue: Long): Long = getPrefs().getLong(key, defValue)

    /**
     * Looks the file up on every call instead of keeping a reference. Android keeps one instance
     * per file name within a process, so every helper here shares the same map.
     */
    private fun getPrefs(): SharedPreferences {
        return AppController.appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getString2(key: String?, defValue: String?): String? = getPrefs().getString(key, defValue)

    /**
     * Return only the cached geo flag, with no standalone or mission check, so these can be true
     * while the matching onboarding gate is still false.
     */
    fun isRafflesEnabled(): Boolean = raffleGeoEnabled
    fun isWofEnabled(): Boolean = wofGeoEnabled

    // The same store under the names that callers use.
    @JvmStatic @JvmOverloads
    fun getInt(key: String?, defValue: Int = 0): Int = getIntOr(key, defValue)
    @JvmStatic
    fun getBoolean(key: String?, defValue: Boolean): Boolean = getBooleanOr(key, defValue)
    @JvmStatic
    fun getString(key: String?, defValue: String?): String? = getString2(key, defValue)
    @JvmStatic
    fun get(key: String?, defValue: String?): String? = getString2(key, defValue)
    @JvmStatic
    fun putInt(key: String?, value: Int) = putInt2(key, value)
    @JvmStatic
    fun putBoolean(key: String?, value: Boolean) = putBoolean2(key, value)
    @JvmStatic
    fun putString(key: String?, value: String?) = putString2(key, value)
    @JvmStatic
    fun put2(key: String?, value: String?) = putString2(key, value)

    // A feature is enabled, unlocked or claimable once its onboarding is done: one flag per
    // feature, under the names that callers use.
    @JvmStatic @JvmOverloads
    fun isStepCompleted(step: Int, exactlySameMissionOrder: Boolean = false): Boolean =
        checkMissionOrder(step, exactlySameMissionOrder)
    /**
     * Passes at once on non-standalone builds. Otherwise it uses the non-exact comparison, so -1
     * passes and any other value needs finished_mission_order at least that high.
     */
    fun isUpdateProfileEnabled(missionOrderNeeded: Int): Boolean =
        !AppUtils.isStandaloneBuild() || checkMissionOrder(missionOrderNeeded)

    /**
     * These four names are one gate: a change to isDrawOnboardingDone or to the contest geo flag
     * changes all of them. The groups below are tied to their own gates in the same way.
     */
    fun isWeeklyDrawEnabled() = isDrawOnboardingDone()
    fun isWeeklyDrawUnlocked() = isDrawOnboardingDone()
    fun isContestEnabled() = isDrawOnboardingDone()
    fun isContestsEnabled() = isDrawOnboardingDone()

    fun isLottoEnabled() = isLottoOnboardingDone()
    fun isLottoUnlocked() = isLottoOnboardingDone()
    fun isLottoDetailEnabled() = isLottoOnboardingDone()
    fun isLottoClaimable() = isLottoOnboardingDone()

    fun isRafflesSectionEnabled() = isRafflesOnboardingDone()
    fun isRafflesUnlocked() = isRafflesOnboardingDone()
    fun isRaffleDetailEnabled() = isRafflesOnboardingDone()
    fun isRaffleClaimable() = isRafflesOnboardingDone()

    fun isWofInfoShown() = isWofOnboardingDone()
    fun isWheelOfFortuneEnabled() = isWofOnboardingDone()
    fun isWheelOfFortuneUnlocked() = isWofOnboardingDone()
    fun isSpinBubbleEnabled() = isWofOnboardingDone()

    fun isDailyLeaderboardEnabled() = isLeaderboardOnboardingDone()
    fun isLeaderboardUnlocked() = isLeaderboardOnboardingDone()
    fun isDailyLeaderboardClaimable() = isLeaderboardOnboardingDone()

    /**
     * Mining and the other non-geo-gated aliases depend only on the build type and mission order.
     */
    fun isMiningEnabled() = isMiningOnboardingDone()
    fun isMiningClaimable() = isMiningOnboardingDone()

    fun isTeamEnabled() = isTeamOnboardingDone()
    fun isTeamUnlocked() = isTeamOnboardingDone()
    fun isReferralUnlocked() = isTeamOnboardingDone()

    fun isPiggyBankEnabled() = isPiggyBankOnboardingDone()

    /** The dashboard's bubble row shows once any of its features is enabled. */
    fun isBubbleContainerEnabled() = isDrawOnboardingDone() || isLottoOnboardingDone() ||
            isMiningOnboardingDone() || isTeamOnboardingDone() || isPiggyBankOnboardingDone()
}

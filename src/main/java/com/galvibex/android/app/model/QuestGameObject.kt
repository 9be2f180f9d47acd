/*
 * Tracks the player's current quest or, when no quest is set, the first unachieved mini-mission,
 * and turns live score and playtime into progress percentages and view text. setMissions or
 * updateMissions load the state. During play, updateQuestProgress posts percentages to the
 * LiveData fields, while setTitle, setSubtitle, setProgress and setImage fill views from the same
 * state. A null quest switches these methods to mini-mission mode. For cumulative score quests,
 * gameOver saves the last posted percentage into the quest so the next run adds onto it.
 */
package com.galvibex.android.app.model

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.util.AppUtils
import app.util.AvatarImages
import com.galvibex.android.app.R

class QuestGameObject {
    /**
     * True when the quest is accomplished or, in mini-mission mode, when every mini-mission is
     * achieved. An empty mini-mission list counts as finished. Set by setMissions and
     * updateMissions.
     */
    var isFinished = false
    /**
     * Percentage computed by updateQuestProgress. It is not clamped, so it can exceed 100.
     */
    var questProgress: MutableLiveData<Int> = MutableLiveData()
    var quest: Quest? = null
    var miniMissions: ArrayList<MiniMission> = ArrayList()
    var questComplete: MutableLiveData<Boolean> = MutableLiveData()
    var completedQuestsReward: Int = 0
    var nextMissionsResetTimestamp: String = ""
    var quests: ArrayList<Quest> = ArrayList()
    /**
     * Read as a percentage for "game_specific" quests. 100 or more counts as complete in
     * completedQuestMissionId.
     */
    var gameSpecificProgress: Int = 0
    var extraQuestsAvailable: Boolean = false
    var levelMission: LevelMission? = null

    /**
     * postValue applies on the main thread later, so value can still be null right after
     * construction; updateQuestProgress guards that with ?: 0.
     */
    init {
        questComplete.postValue(false)
        questProgress.postValue(0)
    }

    /**
     * With a positive actual_score the pattern gets "actual/required", e.g. 40 and 100 give
     * "40/100"; otherwise the highscore line is shown. The view is hidden only when both the
     * highscore and the score are zero.
     */
    private fun setScore(subtitle: TextView, my_highscore: Int, actual_score: Int, require_score: Int, context: Context, pattern: Int) {
        if (actual_score > 0) {
            subtitle.text = Html.fromHtml(context.getString(pattern, "$actual_score/$require_score"))
        } else {
            subtitle.text = Html.fromHtml(context.getString(R.string.text_your_highscore_x_pts, my_highscore))
        }
        subtitle.visibility = if (my_highscore == 0 && actual_score == 0) View.GONE else View.VISIBLE
    }

    // Builds a sample game-specific quest for testing
    private fun setTestQuest() {
        quest = Quest()
        quest!!.type = "game_specific"
        quest!!.imageUrl = "https://cdn.example/games/missions/test-mission.png"
        val mission = Mission()
        mission.id = "mission1"
        mission.value = ""
        mission.picture = "https://cdn.example/games/missions/test-mission.png"
        mission.name = "Destroy 15 cop cars"
        quest!!.mission = mission
    }

    /**
     * Returns the mission id only once a game-specific quest reaches 100 percent; in every other
     * case it returns an empty string.
     */
    fun completedQuestMissionId(): String {
        return if (isGameSpecific() && gameSpecificProgress >= 100) quest!!.mission!!.id!! else ""
    }

    /**
     * Cumulative progress formulas add quest.progress, so storing the final percentage here lets
     * the next game continue. Example: goal 1000, stored 30, score 200 gives 20 + 30 = 50, which
     * becomes the new stored value.
     */
    fun gameOver() {
        if (quest != null) {
            if (quest!!.type == "game_score_cumulative") {
                quest!!.progress = questProgress.value!!
            }
        }
    }

    /**
     * Counts the accomplished entries in quests, not the current quest.
     */
    val accomplishedQuestsCount: Int get() {
        var accomplishedQuestsCount = 0
        for (quest in quests) {
            if (quest.isAccomplished) {
                accomplishedQuestsCount++
            }
        }
        return accomplishedQuestsCount
    }

    /**
     * A set quest takes precedence; otherwise the reward of the current mini-mission is used, or 0
     * when it has none.
     */
    val expReward: Int get() {
        return when {
            quest != null -> quest!!.expReward
            getMiniMission().reward != null -> getMiniMission().reward!!.expsCount
            else -> 0
        }
    }

    /**
     * Picks the first unachieved entry in list order. When all are achieved or the list is empty,
     * it returns a fresh MiniMission instead of null, so callers read its default fields.
     */
    fun getMiniMission(): MiniMission {
        for (mini_mission in miniMissions) {
            if (!mini_mission.achieved) {
                return mini_mission
            }
        }
        return MiniMission()
    }

    /** Callers read it both as getMiniMission() and as the property miniMission. */
    val miniMission: MiniMission
        @JvmName("miniMissionProperty") get() = getMiniMission()

    /**
     * The game-specific check comes first, so levelMission is ignored while such a quest is set.
     * Otherwise a new Mission is built from the level mission's fields, or null is returned when
     * there is none.
     */
    val missionData: Mission? get() {
        val missionLevelData = levelMission
        return when {
            isGameSpecific() -> quest!!.mission
            missionLevelData != null -> {
                Mission().apply {
                    levelMissionId = missionLevelData.id
                    difficulty = missionLevelData.difficulty
                    difficultyData = missionLevelData.config
                    levelMissionConfig = missionLevelData.levelMissionConfig
                }
            }
            else -> null

        }
    }
    /**
     * Returns the first unaccomplished quest in list order, or null when all are accomplished or
     * the list is empty.
     */
    fun getNextQuest(): Quest? {
        for (quest in quests) {
            if (!quest.isAccomplished) {
                return quest
            }
        }

        return null
    }

    val questId: Int get() {
        return quest?.id ?: 0
    }

    val ticketReward: Int get() {
        return when {
            quest != null -> quest!!.ticketReward
            getMiniMission().reward != null -> getMiniMission().reward!!.ticketsCount
            else -> 0
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so list entries with null type and targetId
     * match a current quest with null values too. The closing setMissions call reapplies the
     * current fields, which recomputes isFinished from the now accomplished quest.
     */
    fun questCompleted() {
        if (quest != null) {
            quest!!.isAccomplished = true

            for (quest in quests) {
                if (TextUtils.equals(quest.type, this.quest!!.type) && TextUtils.equals(quest.targetId, this.quest!!.targetId)) {
                    quest.isAccomplished = true
                }
            }
        }
        setMissions(quest, miniMissions, nextMissionsResetTimestamp, quests, extraQuestsAvailable, completedQuestsReward)
    }

    /**
     * Position 0 to 2 picks a matching image. A higher index, or -1 when the current mini-mission
     * is not found in the list, falls to the fourth image.
     */
    fun setImage(image: ImageView, context: Context) {
        if (quest != null) {
            AvatarImages.loadImageWithPlaceholder(context, image, quest!!.questImageUrl, R.drawable.ic_game_placeholder)
        } else {
            val drawable = when (this.miniMissions.indexOf(getMiniMission())) {
                0 -> R.drawable.mini_mission_1
                1 -> R.drawable.mini_mission_2
                2 -> R.drawable.mini_mission_3
                else -> R.drawable.mini_mission_4
            }
            image.setImageResource(drawable)
        }
    }

    /**
     * A null quests argument keeps the existing list, while every other field is replaced
     * outright. isFinished follows the quest when one is given; otherwise it is true only when no
     * mini-mission is unachieved.
     */
    fun setMissions(quest: Quest?, missions: ArrayList<MiniMission>,
                    nextMissionsResetTimestamp: String, quests: ArrayList<Quest>?,
                    extraQuestsAvailable: Boolean, completedQuestsReward: Int) {
        this.quest = quest
        this.completedQuestsReward = completedQuestsReward
        if (quests != null) this.quests = quests
        this.extraQuestsAvailable = extraQuestsAvailable
        this.miniMissions = missions
        this.nextMissionsResetTimestamp = nextMissionsResetTimestamp

        if (quest != null) {
            isFinished = quest.isAccomplished
        } else {
            var allAchieved = true
            for (m in missions) {
                if (!m.achieved) {
                    allAchieved = false
                }
            }
            isFinished = allAchieved
        }
    }

    /**
     * The per-type formulas mirror updateQuestProgress. Example: "game_survive" with 45 of 60
     * seconds gives 75. Mini-mission mode divides the score by the current minScore.
     */
    fun setProgress(progressBar: ProgressBar, actual_playtime: Int, actual_score: Int) {
        val progress = if (quest != null) {
            when (quest!!.type) {
                "game_score_cumulative" -> (actual_score.toFloat() / quest!!.goal!!.score * 100 + quest!!.progress).toInt()
                "game_survive" -> (actual_playtime.toFloat() / quest!!.goal!!.surviveSeconds * 100).toInt()
                "game_specific" -> gameSpecificProgress
                "game_score" -> (actual_score.toFloat() / quest!!.goal!!.score * 100).toInt()
                else -> 0
            }
        } else (actual_score.toFloat() / getMiniMission().minScore * 100).toInt()

        // Zero or negative progress hides the bar instead of drawing an empty one.
        progressBar.visibility = if (progress <= 0) View.GONE else View.VISIBLE
        progressBar.progress = progress
    }

    /**
     * Only survival quests get the survive style; score quests, other types and mini-missions all
     * use the score drawable.
     */
    fun setProgressDrawable(progressBar: ProgressBar, context: Context) {
        val drawable = if (quest != null) {
            if (quest!!.type == "game_survive") context.getDrawable(R.drawable.progress_bar_survive)
            else context.getDrawable(R.drawable.progress_bar_score)
        } else context.getDrawable(R.drawable.progress_bar_score)
        progressBar.progressDrawable = drawable
    }

    fun setSubtitle(subtitle: TextView, my_highscore: Int, actual_playtime: Int, actual_score: Int, context: Context, isPause: Boolean) {
        if (quest != null) {
            when (quest!!.type) {
                "game_score_cumulative" -> {
                    // Converts the stored percentage back into points. Example: progress 30 and
                    // goal 1000 give 300, and while paused the current score is added on top.
                    val roundedFixedScore = (quest!!.progress.toFloat() / 100 * quest!!.goal!!.score).toInt()
                    setScore(subtitle, my_highscore, roundedFixedScore + if (isPause) actual_score else 0, quest!!.goal!!.score, context, R.string.text_you_scored_x_of_x_points_in_total)
                }
                "game_survive" -> {
                    setScore(subtitle, my_highscore, actual_playtime, quest!!.goal!!.surviveSeconds, context, R.string.text_you_survived_x_of_x_seconds)
                }
                "game_specific" -> {
                    if (gameSpecificProgress == 0)
                        // Passing 0 as the actual score makes setScore show the highscore line, or
                        // hide the view when there is no highscore.
                        setScore(subtitle, my_highscore, 0, 0,
                                context, R.string.text_you_scored_x_of_x_points
                        )
                    else
                        subtitle.text = Html.fromHtml(context.getString(R.string.text_x_percent_accomplished, gameSpecificProgress))
                }
                "game_score" -> {
                    setScore(subtitle, my_highscore, actual_score, quest!!.goal!!.score, context, R.string.text_you_scored_x_of_x_points)
                }
                else -> setScore(subtitle, my_highscore, actual_score, getMiniMission().minScore, context, R.string.text_you_scored_x_of_x_points)
            }
        } else setScore(subtitle, my_highscore, actual_score, getMiniMission().minScore, context, R.string.text_you_scored_x_of_x_points)
    }

    /**
     * Shows the goal itself rather than live progress; unknown quest types defer to the quest's
     * own setText.
     */
    fun setTitle(title: TextView, context: Context) {
        if (quest != null) {
            when (quest!!.type) {
                "game_score_cumulative" -> title.text = Html.fromHtml(context.getString(R.string.text_score_x_points_in_total, AppUtils.formatAbbreviatedCopy(quest!!.goal!!.score)))
                "game_survive" -> title.text = Html.fromHtml(context.getString(R.string.text_survive_x_seconds, quest!!.goal!!.surviveSeconds))
                "game_specific" -> title.text = quest!!.mission!!.name
                "game_score" -> title.text = Html.fromHtml(context.getString(R.string.text_score_x_points, AppUtils.formatAbbreviatedCopy(quest!!.goal!!.score)))
                else -> quest!!.setText(title, context)
            }
        } else if (isFinished) {
            title.text = context.getString(R.string.text_missions_finished)
        } else {
            title.text = Html.fromHtml(context.getString(R.string.text_score_x_points, AppUtils.formatAbbreviatedCopy(getMiniMission().minScore)))
        }
    }

    /**
     * Unlike setMissions, this leaves the mini-missions, reset timestamp and completed-quests
     * reward untouched.
     */
    fun updateMissions(quest: Quest, quests: ArrayList<Quest>, extraQuestsAvailable: Boolean) {
        this.quest = quest
        this.quests = quests
        this.extraQuestsAvailable = extraQuestsAvailable
        this.isFinished = quest.isAccomplished
    }

    /**
     * Same formulas as setProgress, except that finished mini-missions yield 0. Example: score 150
     * against a minScore of 100 posts 150 and marks the quest complete.
     */
    fun updateQuestProgress(score: Int, playTime: Int) {
        val progress = if (quest != null) {
            when (quest!!.type) {
                "game_score_cumulative" -> (score.toFloat() / quest!!.goal!!.score * 100 + quest!!.progress).toInt()
                "game_survive" -> (playTime.toFloat() / quest!!.goal!!.surviveSeconds * 100).toInt()
                "game_specific" -> gameSpecificProgress
                "game_score" -> (score.toFloat() / quest!!.goal!!.score * 100).toInt()
                else -> 0
            }
        } else {
            if (isFinished) 0
            else (score.toFloat() / getMiniMission().minScore * 100).toInt()
        }

        // Posting only on change keeps observers from firing on every update with the same value.
        // The comparison reads the last applied value, not one still pending.
        if (progress != (questProgress.value ?: 0)) {
            questProgress.postValue(progress)
            questComplete.postValue(progress >= 100)
        }
    }

    /**
     * Before any play, or after game over, the quest's own text is shown; otherwise the remaining
     * amount is shown. Example for cumulative: goal 1000, stored progress 30 giving 300, and score
     * 200 leave 500.
     */
    fun setTitle(title: TextView, actual_playtime: Int, actual_score: Int, context: Context, isGameOver: Boolean) {
        if (quest != null) {
            if ((actual_playtime == 0 && actual_score == 0) || isGameOver) {
                quest!!.setText(title, context)
            } else {
                when (quest!!.type) {
                    "game_score_cumulative" -> {
                        val roundedFixedScore = (quest!!.progress.toFloat() / 100 * quest!!.goal!!.score).toInt()
                        title.text = Html.fromHtml(context.getString(R.string.text_only_x_points_to_complete_the_mission,
                                quest!!.goal!!.score - (actual_score + roundedFixedScore)))
                    }
                    "game_survive" -> title.text = Html.fromHtml(context.getString(R.string.text_x_more_seconds_to_complete_the_mission,
                            quest!!.goal!!.surviveSeconds - actual_playtime))
                    "game_score" -> title.text = Html.fromHtml(context.getString(R.string.text_only_x_points_to_complete_the_mission,
                            quest!!.goal!!.score - actual_score))
                    "game_specific" -> title.text = context.getString(R.string.text_so_close_keep_going)
                    else -> quest!!.setText(title, context)
                }
            }
        } else if (isFinished) {
            title.text = context.getString(R.string.text_missions_finished)
        } else {
            // Mini-missions follow the same rule: the target before play or after game over, the
            // remaining points otherwise.
            if ((actual_playtime == 0 && actual_score == 0) || isGameOver) {
                title.text = Html.fromHtml(context.getString(R.string.text_score_x_pts_new, getMiniMission().minScore))
            } else {
                title.text = Html.fromHtml(context.getString(R.string.text_only_x_points_to_complete_the_mission,
                        getMiniMission().minScore - actual_score))
            }
        }
    }

    /**
     * The type checks below treat a null quest as false; isMiniMission is exactly the null-quest
     * case.
     */
    fun gameplayOrigin(): String = if (quest != null) "quest" else "game"

    fun isComulativeScore(): Boolean = quest != null && quest!!.type == "game_score_cumulative"

    fun isGameSpecific(): Boolean = quest != null && quest!!.type == "game_specific"

    fun isMiniMission(): Boolean = quest == null

    fun isSurvival(): Boolean = quest != null && quest!!.type == "game_survive"

}

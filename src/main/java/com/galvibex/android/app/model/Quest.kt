/*
 * Models a quest that Gson reads from JSON. It turns the quest's button string into an Action,
 * picks the title and image from the mission when the type is "game_specific" and from the
 * localizable otherwise, and writes localized text into a TextView. The companion is the Parceler
 * used by @Parcelize: create reads fields in the same order that write emits them, and the game
 * field is in neither. getActionIntent maps an Action either to an Intent for an activity or to a
 * feed reload event.
 */
package com.galvibex.android.app.model

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.widget.TextView
import com.galvibex.android.app.AppController
import com.galvibex.android.app.ui.activity.ProfileActivity
import com.galvibex.android.app.ui.activity.SquadActivity
import com.galvibex.android.app.ui.activity.base.BaseActivity
import com.google.gson.annotations.SerializedName
import app.fragment.ReloadFeedEvent
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import java.io.Serializable
import java.util.Locale

@Parcelize
class Quest() : Parcelable, Serializable {


    enum class Action {
        GAME_DETAIL,
        BATTLE_DETAIL,
        USER_STORY_DETAIL,
        USER_DETAIL,
        GAMES_SECTION,
        BATTLES_SECTION,
        GAME_CATEGORY_DETAIL,
        REFERRAL,
        EMPTY
    }

    @SerializedName("id")
    var id: Int = 0
    @SerializedName("targetId")
    var targetId: String? = null
    @SerializedName(value = "type")
    var type: String? = null
    @SerializedName(value = "imageUrl")
    var imageUrl: String? = null
    @SerializedName(value = "expReward")
    var expReward: Int = 0
    @SerializedName(value = "ticketsReward")
    var ticketReward: Int = 0
    @SerializedName(value = "buttonAction")
    var actionButton: String? = null
    @SerializedName(value = "accomplished")
    var isAccomplished: Boolean = false
    @SerializedName(value = "progressPercent")
    var progress: Int = 0
    @SerializedName(value = "endTime")
    var endingTimestamp: String? = null
    @SerializedName("i18n")
    var localizable: QuestSlotLocalizable? = null
    @SerializedName("mission")
    var mission: Mission? = null
    @SerializedName("game")
    var game: NewGame? = null
    @SerializedName("goal")
    var goal: QuestGoal? = null


    /**
     * Several button strings share an Action: for example, "game_survive" and "game_score" both
     * give GAME_DETAIL. Null or any unknown string falls through to EMPTY.
     */
    fun getAction(): Action {
        when (actionButton) {
            "game_detail" -> return Action.GAME_DETAIL
            "game_survive" -> return Action.GAME_DETAIL
            "game_score" -> return Action.GAME_DETAIL
            "game_score_cumulative" -> return Action.GAME_DETAIL
            "battle_detail" -> return Action.BATTLE_DETAIL
            "user_story_detail" -> return Action.USER_STORY_DETAIL
            "user_detail" -> return Action.USER_DETAIL
            "referral_section" -> return Action.REFERRAL
            "game_category_detail" -> return Action.GAME_CATEGORY_DETAIL
            "games_section" -> return Action.GAMES_SECTION
            "battles_section" -> return Action.BATTLES_SECTION
        }
        return Action.EMPTY
    }

    /**
     * Game-specific quests need a non-null mission, and all other quests need a non-null
     * localizable, or the !! throws.
     */
    val title: String? get() {
        if (isGameSpecific()) {
            return mission!!.name
        } else {
            return localizable!!.title
        }
    }

    /**
     * For game-specific quests, both the mission and its picture must be non-null. Otherwise a
     * null imageUrl yields "".
     */
    val questImageUrl: String get() {
        if (isGameSpecific()) {
            return mission!!.picture!!
        } else {
            return imageUrl ?: ""
        }
    }

    /**
     * First sets the raw title. For other than game-specific quests, it then tries the
     * AppController localization keyed by the title, and after that a string resource named after
     * the title. The first one found replaces the text, and it is formatted with getRealParams
     * when params exist.
     */
    fun setText(textView: TextView, context: Context) {
        textView.text = title
        if (!isGameSpecific()) {
            val localizedString = AppController.getLocalization(title)
            if (localizedString != null) {
                if (localizable!!.hasParams()) {
                    // With the default locale, a localized string "Win %d games" and params ["3"]
                    // give "Win 3 games", which is then parsed as HTML.
                    textView.text = AppUtils.parseHtml(String.format(Locale.getDefault(), localizedString, *localizable!!.getRealParams()))
                } else {
                    textView.text = localizedString
                }
            } else {
                // getIdentifier returns 0 when no resource matches, and the title set above is
                // then kept.
                val res: Int = context.resources.getIdentifier(title, "string", context.packageName)
                if (res == 0) {
                    // No matching string resource.
                } else if (localizable!!.hasParams()) {
                    textView.text = AppUtils.parseHtml(context.resources.getString(res, *localizable!!.getRealParams()))
                } else {
                    textView.text = context.resources.getString(res)
                }
            }
        }
    }

    /**
     * DateUtils gives seconds until endingTimestamp, so 90 seconds becomes 90,000 ms.
     */
    fun getTimeToEndInMillis(): Long {
        val seconds = DateUtils.getSecondsUntil(endingTimestamp)
        return seconds * 1000L
    }

    /** Callers read it both as getTimeToEndInMillis() and as the property timeToEndInMillis. */
    val timeToEndInMillis: Long
        /**
         * The property's getter would also compile to getTimeToEndInMillis and clash on the JVM
         * with the function above, so it is renamed.
         */
        @JvmName("timeToEndInMillisProperty") get() = getTimeToEndInMillis()

    /**
     * Throws if localizable is null, even when the quest is game-specific.
     */
    fun hasTitle(): Boolean {
        return !TextUtils.isEmpty(localizable!!.title)
    }

    fun isGameSpecific(): Boolean {
        return TextUtils.equals(type, TYPE_GAME_SPECIFIC)
    }

    /**
     * A quest with a null or empty end time counts as onboarding.
     */
    fun isOnboardign(): Boolean {
        return TextUtils.isEmpty(endingTimestamp)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object : Parceler<Quest> {

        /**
         * isGameSpecific compares type with this value.
         */
        const val TYPE_GAME_SPECIFIC = "game_specific"
        const val TYPE_SCORE_CUMULATIVE = "game_score_cumulative"
        const val TYPE_SURVIVE = "game_survive"
        const val TYPE_SCORE = "game_score"

        override fun create(parcel: Parcel): Quest {
            val quest = Quest()
            quest.id = parcel.readInt()
            quest.targetId = parcel.readString()
            quest.type = parcel.readString()
            quest.imageUrl = parcel.readString()
            quest.expReward = parcel.readInt()
            quest.ticketReward = parcel.readInt()
            quest.actionButton = parcel.readString()
            // isAccomplished goes through the parcel as a byte, 1 or 0, and any nonzero value
            // reads back as true.
            quest.isAccomplished = parcel.readByte().toInt() != 0
            quest.progress = parcel.readInt()
            quest.endingTimestamp = parcel.readString()

            // The nested objects need their own class loaders to be unparcelled, and each may come
            // back null.
            quest.localizable = parcel.readParcelable(QuestSlotLocalizable::class.java.classLoader)
            quest.mission = parcel.readParcelable(Mission::class.java.classLoader)
            quest.goal = parcel.readParcelable(QuestGoal::class.java.classLoader)
            return quest
        }

        override fun Quest.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(targetId)
            parcel.writeString(type)
            parcel.writeString(imageUrl)
            parcel.writeInt(expReward)
            parcel.writeInt(ticketReward)
            parcel.writeString(actionButton)
            parcel.writeByte(if (isAccomplished) 1 else 0)
            parcel.writeInt(progress)
            parcel.writeString(endingTimestamp)
            parcel.writeParcelable(localizable, flags)
            parcel.writeParcelable(mission, flags)
            parcel.writeParcelable(goal, flags)
        }


        /**
         * Only USER_DETAIL and REFERRAL produce an Intent, and each also sets "pref_reload_feed".
         * GAMES_SECTION posts a ReloadFeedEvent and returns null, and every other action returns
         * null without doing anything.
         */
        fun getActionIntent(activity: BaseActivity, quest: Quest): Intent? {
            val targetId = quest.targetId ?: ""

            var cls: Class<*>? = null
            val extras = Intent()
            when (quest.getAction()) {
                Action.USER_DETAIL -> {
                    extras.putExtra("extra_profile_id", targetId.toDouble().toInt())
                    cls = ProfileActivity::class.java
                }
                Action.GAMES_SECTION -> {
                    // The feed reload is requested by event instead of by opening an activity, so
                    // the caller gets null.
                    EventBus.getDefault().post(ReloadFeedEvent(true))
                    return null
                }
                Action.REFERRAL -> {
                    cls = SquadActivity::class.java
                    extras.putExtra("extra_robin", true)
                }
                else -> {}
            }
            // Inside apply, this is the target class, and the return leaves getActionIntent with
            // the Intent.
            cls?.apply {
                extras.setClass(activity, this)
                AppPrefs.putBoolean2("pref_reload_feed", true)
                return extras
            }
            return null
        }
    }

}

/*
 * Holds one promotional event as delivered in JSON, using the Gson field names, and renders it
 * either as a dashboard card or as a dialog. The raw type and action strings are turned into the
 * Type and Action enums by eventType and actionType. A set of private getters then maps the Type
 * to colours, drawables and button styles. getView and getDialogView inflate a layout, run the
 * setters that fill it from those getters and the text fields, and attach it to the container.
 * Taps are routed to onButtonClicked, which logs the tap and then dispatches the Action to the
 * optional Callback.
 */
package com.galvibex.android.app.model

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.galvibex.android.app.R
import com.galvibex.android.app.ui.activity.HomeActivity
import com.galvibex.android.app.view.DialogTitleView
import com.galvibex.android.app.view.PromoBadgeView
import com.galvibex.android.app.view.TextViewWithImage
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList
import app.util.AvatarImages
import app.util.DateUtils
import app.util.FirebaseEvents

/**
 * Serializable so an instance can go through Java serialization, for example in a Bundle. The
 * derived enum and resource getters have no backing fields, so only the plain string and number
 * fields are carried.
 */
class PromoEvent : Serializable {

    /**
     * Visual category of an event. Each value picks a full set of colours, images and button
     * styles in the getters below, and CUSTOM is the fallback for any unrecognised type string.
     */
    enum class Type {
        CUSTOM,
        REFERRAL,
        OFFERWALL,
        LOTTO,
        LUCKY_GAMES,
        WHEEL_OF_FORTUNE,
        WEEKLY_CONTEST_DRAW,
        DAILY_LEADERBOARD,
        PRIZES_THIS_WEEK
    }

    /**
     * What a tap on the event does. NO_BUTTON hides the button but, like NO_ACTION, falls to the
     * empty else branch in onButtonClicked, so neither reaches the callback. OPEN_WHEE_OF_FORTUNE
     * is what the string openWheelOfFortune maps to.
     */
    enum class Action {
        NO_ACTION,
        NO_BUTTON,
        OPEN_URL,
        OPEN_REFERRAL,
        OPEN_OFFERWALL,
        OPEN_RAFFLE_DETAIL,
        OPEN_GAME_DETAIL,
        OPEN_FIRST_GAME_MISSION,
        OPEN_LOTTO_DETAIL,
        OPEN_WHEE_OF_FORTUNE,
        OPEN_WEEKLY_DRAW,
        OPEN_DAILY_LEADERBOARD,
        OPEN_PRIZE_SECTION
    }

    /**
     * Raw action string, read only through actionType. The empty default maps to NO_ACTION.
     */
    @SerializedName("action")
    var action = ""

    /**
     * Read only for OPEN_GAME_DETAIL. When it is null, that action does nothing beyond logging.
     */
    @SerializedName("gameId")
    var gameId: Int? = null

    /**
     * Passed to the analytics call on each tap in onButtonClicked. It keeps its initial 0 when not
     * set.
     */
    @SerializedName("id")
    var id = 0

    @SerializedName("buttonText")
    var buttonText = ""

    /**
     * Remote picture URL, loaded only for CUSTOM events, both on the card and in the dialog.
     */
    @SerializedName("image")
    var image: String? = null

    /**
     * Target of OPEN_URL. A null or empty value turns that action into logging only.
     */
    @SerializedName("linkUrl")
    var linkUrl: String? = null

    /**
     * Non-empty text replaces the card title with a promo badge and shows the dialog badge. Null
     * or empty hides both badges.
     */
    @SerializedName("promoMessage")
    var promoMessage: String? = null

    @SerializedName("text")
    var text = ""

    @SerializedName("title")
    var title = ""

    /**
     * Raw type string. eventType maps it to Type with a case-sensitive match and treats anything
     * unknown as CUSTOM.
     */
    @SerializedName("type")
    var type = ""

    @SerializedName("startTimestamp")
    var startTimestamp = ""

    /**
     * Passed to DateUtils.getEndsInText to build the remaining-time label on both the card and the
     * dialog.
     */
    @SerializedName("endTimestamp")
    var endTimestamp = ""

    /**
     * Recomputed from action on each read with an exact, case-sensitive match, so a later change
     * to action takes effect at once. For example, "openLottoDetail" gives OPEN_LOTTO_DETAIL.
     * "OpenLottoDetail" or an empty string gives NO_ACTION, which leaves the button visible but
     * makes taps only log.
     */
    val actionType: Action
        get() = when (action) {
            "noButton" -> Action.NO_BUTTON
            "openUrl" -> Action.OPEN_URL
            "openReferral" -> Action.OPEN_REFERRAL
            "openOfferwall" -> Action.OPEN_OFFERWALL
            "openRaffleDetail" -> Action.OPEN_RAFFLE_DETAIL
            "openGameDetail" -> Action.OPEN_GAME_DETAIL
            "openFirstGameMission" -> Action.OPEN_FIRST_GAME_MISSION
            "openLottoDetail" -> Action.OPEN_LOTTO_DETAIL
            "openWeeklyDraw" -> Action.OPEN_WEEKLY_DRAW
            "openWheelOfFortune" -> Action.OPEN_WHEE_OF_FORTUNE
            "openPrizeSection" -> Action.OPEN_PRIZE_SECTION
            "openDailyLeaderboard" -> Action.OPEN_DAILY_LEADERBOARD
            else -> Action.NO_ACTION
        }

    /**
     * Card background colour per type. Each style getter here is an exhaustive when over
     * eventType, so adding a Type value requires an entry in each of them before the code
     * compiles.
     */
    private val backgroundRes: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.color.azure
            Type.REFERRAL -> R.color.mangolia
            Type.OFFERWALL -> R.color.dark_gunmetal
            Type.LOTTO -> R.color.silk
            Type.LUCKY_GAMES -> R.color.mangolia
            Type.WHEEL_OF_FORTUNE -> R.color.sky_purple
            Type.PRIZES_THIS_WEEK -> R.color.silk
            Type.WEEKLY_CONTEST_DRAW -> R.color.lemon
            Type.DAILY_LEADERBOARD -> R.color.azure
        }

    /**
     * Returns a drawable, not a colour, applied as the background of the card's button label.
     */
    private val buttonBackgroundColor: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.drawable.shape_the_gold
            Type.REFERRAL -> R.drawable.shape_the_neon
            Type.OFFERWALL -> R.drawable.shape_main_dark
            Type.LOTTO -> R.drawable.shape_the_gold
            Type.LUCKY_GAMES -> R.drawable.shape_the_neon
            Type.WHEEL_OF_FORTUNE -> R.drawable.shape_the_purple
            Type.PRIZES_THIS_WEEK -> R.drawable.shape_the_gold
            Type.WEEKLY_CONTEST_DRAW -> R.drawable.shape_the_gold
            Type.DAILY_LEADERBOARD -> R.drawable.shape_the_mint
        }

    /**
     * Text colour of the card button label, paired with the shape from buttonBackgroundColor. For
     * example, LOTTO gives dark_brown on shape_the_gold and REFERRAL gives white on
     * shape_the_neon.
     */
    private val buttonColor: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.color.dark_brown
            Type.REFERRAL -> R.color.white
            Type.OFFERWALL -> R.color.white
            Type.LOTTO -> R.color.dark_brown
            Type.LUCKY_GAMES -> R.color.white
            Type.WHEEL_OF_FORTUNE -> R.color.white
            Type.PRIZES_THIS_WEEK -> R.color.dark_brown
            Type.WEEKLY_CONTEST_DRAW -> R.color.dark_brown
            Type.DAILY_LEADERBOARD -> R.color.dark_green
        }

    /**
     * Background drawable of the dialog's outer frame. Several types share the same shape.
     */
    private val dialogBackgroundRes: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.drawable.shape_main_bg_4_border_1_32dp
            Type.REFERRAL -> R.drawable.shape_main_bg_14_border_7_32dp
            Type.OFFERWALL -> R.drawable.shape_main_bg_4_border_1_32dp
            Type.LOTTO -> R.drawable.shape_main_bg_4_border_1_32dp
            Type.LUCKY_GAMES -> R.drawable.shape_main_bg_14_border_7_32dp
            Type.WHEEL_OF_FORTUNE -> R.drawable.shape_main_bg_15_border_7_32dp
            Type.PRIZES_THIS_WEEK -> R.drawable.shape_main_bg_4_border_1_32dp
            Type.WEEKLY_CONTEST_DRAW -> R.drawable.shape_main_bg_4_border_1_32dp
            Type.DAILY_LEADERBOARD -> R.drawable.shape_main_bg_17_border_1_32dp
        }

    /**
     * Glow image shown on the card. CUSTOM gets a transparent drawable, so no glow appears for it.
     */
    private val glowRes: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.drawable.transparent
            Type.REFERRAL -> R.drawable.img_glow_magnolia
            Type.OFFERWALL -> R.drawable.img_glow_dark_gunmetal
            Type.LOTTO -> R.drawable.img_glow_silk
            Type.LUCKY_GAMES -> R.drawable.img_glow_magnolia
            Type.WHEEL_OF_FORTUNE -> R.drawable.img_glow_sky_purple
            Type.PRIZES_THIS_WEEK -> R.drawable.img_glow_silk
            Type.WEEKLY_CONTEST_DRAW -> R.drawable.img_glow_lemon
            Type.DAILY_LEADERBOARD -> R.drawable.img_glow_azure
        }

    /**
     * Maps each type to a card illustration drawable, with CUSTOM mapped to a transparent one.
     */
    private val imageRes: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.drawable.transparent
            Type.REFERRAL -> R.drawable.img_referral_avatars
            Type.OFFERWALL -> R.drawable.img_offerwall_promo_event
            Type.LOTTO -> R.drawable.img_lotto_promo_event
            Type.LUCKY_GAMES -> R.drawable.img_lucky_games
            Type.WHEEL_OF_FORTUNE -> R.drawable.img_wheel_off_fortune
            Type.PRIZES_THIS_WEEK -> R.drawable.img_prizes_this_week
            Type.WEEKLY_CONTEST_DRAW -> R.drawable.img_weekly_contest_draw
            Type.DAILY_LEADERBOARD -> R.drawable.img_daily_leaderboard
        }

    /**
     * Recomputed from type on each read, so the style getters always follow the current type
     * string. For example, "wheelOfFortune" gives WHEEL_OF_FORTUNE, which selects a sky_purple
     * background, shape_the_purple button and white button text. A misspelled or empty type falls
     * to CUSTOM and its azure and gold styling.
     */
    val eventType: Type
        get() = when (type) {
            "referral" -> Type.REFERRAL
            "luckyGames" -> Type.LUCKY_GAMES
            "weeklyContestDraw" -> Type.WEEKLY_CONTEST_DRAW
            "offerwall" -> Type.OFFERWALL
            "lotto" -> Type.LOTTO
            "dailyLeaderboard" -> Type.DAILY_LEADERBOARD
            "wheelOfFortune" -> Type.WHEEL_OF_FORTUNE
            "prizesThisWeek" -> Type.PRIZES_THIS_WEEK
            else -> Type.CUSTOM
        }

    /**
     * Body text colour shared by the card text, the card timer, the dialog subtitle and the dialog
     * timer.
     */
    private val textColorRes: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.color.body_text_16
            Type.REFERRAL -> R.color.body_text_8
            Type.OFFERWALL -> R.color.body_text_16
            Type.LOTTO -> R.color.body_text_16
            Type.LUCKY_GAMES -> R.color.body_text_8
            Type.WHEEL_OF_FORTUNE -> R.color.body_text_10
            Type.PRIZES_THIS_WEEK -> R.color.body_text_16
            Type.WEEKLY_CONTEST_DRAW -> R.color.body_text_16
            Type.DAILY_LEADERBOARD -> R.color.body_text_18
        }

    /**
     * Colour of the card title only. The dialog title is styled through DialogTitleView types
     * instead.
     */
    private val titleTextColorRes: Int
        get() = when (eventType) {
            Type.CUSTOM -> R.color.caribbean_green
            Type.REFERRAL -> R.color.gamee_neon
            Type.OFFERWALL -> R.color.silver_sand
            Type.LOTTO -> R.color.swamp
            Type.LUCKY_GAMES -> R.color.gamee_neon
            Type.WHEEL_OF_FORTUNE -> R.color.medium_purple
            Type.PRIZES_THIS_WEEK -> R.color.swamp
            Type.WEEKLY_CONTEST_DRAW -> R.color.swamp
            Type.DAILY_LEADERBOARD -> R.color.caribbean_green
        }

    /**
     * Shared handler for every tappable part of the card and dialog. It logs first and then
     * dispatches on actionType. With a null callback the tap is still logged but nothing else
     * happens.
     */
    private fun onButtonClicked(
            context: Context,
            callback: Callback?,
            promoEventPosition: Int) {
        // The position is sent as position + 1, so the first card, at index 0, is logged as 1.
        FirebaseEvents
                .logDashboardPromo(context, id, true, promoEventPosition + 1)
        when (actionType) {
            Action.OPEN_URL -> {
                // TextUtils.isEmpty returns true for null, so once this check passes the linkUrl!!
                // below is non-null.
                if (!TextUtils.isEmpty(linkUrl) && callback != null) {
                    callback.openLink(linkUrl!!)
                }
            }
            Action.OPEN_PRIZE_SECTION -> {
                callback?.moveToPrizeSection()
            }
            Action.OPEN_REFERRAL -> {
                callback?.openReferral()
            }
            Action.OPEN_LOTTO_DETAIL -> {
                callback?.showLotto()
            }
            Action.OPEN_OFFERWALL -> {
                callback?.openOfferwall()
            }
            Action.OPEN_RAFFLE_DETAIL -> {
                callback?.showRaffle()
            }
            Action.OPEN_GAME_DETAIL -> {
                // Copied to a local so the null check smart-casts. The mutable property itself
                // cannot be smart-cast.
                val gameId = gameId
                if (gameId != null) {
                    // A fresh NewGame with only its id set is handed over, together with a fixed
                    // screen name for this source.
                    val game = NewGame()
                    game.id = gameId
                    val screenName = ScreenName("carousel games promo event", null, null)
                    callback?.showGame(game, screenName)
                }
            }
            Action.OPEN_WHEE_OF_FORTUNE -> {
                callback?.moveToWheelSection()
            }
            Action.OPEN_WEEKLY_DRAW -> {
                callback?.openWeeklyDraw()
            }
            Action.OPEN_DAILY_LEADERBOARD -> {
                callback?.showDailyLeaderboard()
            }
            Action.OPEN_FIRST_GAME_MISSION -> {
                callback?.showFirstMission()
            }
            else -> {}
        }
    }

    /**
     * Fills the card button and wires taps. Both the whole card and the button call
     * onButtonClicked, so with NO_BUTTON the button is gone but a tap on the card is still logged.
     */
    private fun setButton(
            context: Context, view: View, callback: Callback?, promoEventPosition: Int) {
        view.findViewById<TextView>(R.id.buttonText).text = buttonText
        view.findViewById<TextView>(R.id.buttonText)
            .setTextColor(ContextCompat.getColor(context, buttonColor))
        view.findViewById<TextView>(R.id.buttonText).setBackgroundResource(buttonBackgroundColor)
        // Attaches the press-feedback touch listener to the same CardView that gets the click
        // listener below.
        view.findViewById<CardView>(R.id.button).setOnTouchListener(
                PressEffectListener(view.findViewById<CardView>(R.id.button),
                        PressEffectListener.Type.BUTTON_SOLID))
        view.findViewById<CardView>(R.id.button).setOnClickListener(
                View.OnClickListener {
                    onButtonClicked(context, callback, promoEventPosition)
                })
        view.findViewById<CardView>(R.id.cardView).setOnClickListener(
                View.OnClickListener {
                    onButtonClicked(context, callback, promoEventPosition)
                })
        // Only NO_BUTTON hides the button. Every other action, including NO_ACTION, leaves it
        // visible.
        view.findViewById<CardView>(R.id.button).visibility =
            if (actionType == Action.NO_BUTTON) View.GONE else View.VISIBLE
    }

    /**
     * Dialog counterpart of setButton. The main button takes buttonText and a ButtonView type
     * chosen per event type. Both it and the dialogCloseBtn2 image run the event's action through
     * onButtonClicked.
     */
    private fun setDialogButton(
            context: Context, dialogView: View, callback: Callback?, promoEventPosition: Int) {
        dialogView.findViewById<ButtonView>(R.id.dialogCloseBtn).text = buttonText
        // This is an exhaustive when over Type, so a new Type also needs a button style here. For
        // example, DAILY_LEADERBOARD gets GREEN and WHEEL_OF_FORTUNE gets PURPLE.
        dialogView.findViewById<ButtonView>(R.id.dialogCloseBtn).changeType(
                when (eventType) {
                    Type.CUSTOM -> ButtonView.Companion.Type.GOLD
                    Type.REFERRAL -> ButtonView.Companion.Type.BLUE
                    Type.OFFERWALL -> ButtonView.Companion.Type.GOLD
                    Type.LOTTO -> ButtonView.Companion.Type.GOLD
                    Type.LUCKY_GAMES -> ButtonView.Companion.Type.BLUE
                    Type.WHEEL_OF_FORTUNE -> ButtonView.Companion.Type.PURPLE
                    Type.PRIZES_THIS_WEEK -> ButtonView.Companion.Type.GOLD
                    Type.WEEKLY_CONTEST_DRAW -> ButtonView.Companion.Type.GOLD
                    Type.DAILY_LEADERBOARD -> ButtonView.Companion.Type.GREEN
                })
        dialogView.findViewById<ButtonView>(R.id.dialogCloseBtn).setOnClickListener(
                View.OnClickListener {
                    onButtonClicked(context, callback, promoEventPosition)
                })
        dialogView.findViewById<ImageView>(R.id.dialogCloseBtn2).setOnClickListener(
                View.OnClickListener {
                    onButtonClicked(context, callback, promoEventPosition)
                })
        // Hides only the main dialog button for NO_BUTTON. dialogCloseBtn2 stays tappable and
        // still logs the tap.
        dialogView.findViewById<ButtonView>(R.id.dialogCloseBtn).visibility =
            if (actionType == Action.NO_BUTTON) View.GONE else View.VISIBLE
    }

    /**
     * Sets the dialog frame background from dialogBackgroundRes and then the per-type picture.
     */
    private fun setDialogImage(context: Context, dialogView: View) {
        dialogView
            .findViewById<FrameLayout>(R.id.dialogBackgroundView)
            .setBackgroundResource(dialogBackgroundRes)
        // CUSTOM gets a transparent drawable here, which the image URL load below then targets in
        // the same view.
        dialogView.findViewById<ImageView>(R.id.dialogImage).setImageResource(when (eventType) {
            Type.CUSTOM -> R.drawable.transparent
            Type.REFERRAL -> R.drawable.image_referral_reward
            Type.OFFERWALL -> R.drawable.image_special_offer
            Type.LOTTO -> R.drawable.image_lotto
            Type.LUCKY_GAMES -> R.drawable.image_lucky_game
            Type.WHEEL_OF_FORTUNE -> R.drawable.image_wheeloffortune
            Type.PRIZES_THIS_WEEK -> R.drawable.image_prizesthisweek
            Type.WEEKLY_CONTEST_DRAW -> R.drawable.image_weeklydraw
            Type.DAILY_LEADERBOARD -> R.drawable.image_leaderboard
        })
        // Custom events load their picture from the image URL
        if (eventType == Type.CUSTOM) {
            AvatarImages.loadImageUrl(context,
                    dialogView.findViewById(R.id.dialogImage), image)
        }
    }

    /**
     * Shows or hides the dialog badge. Unlike the card, the dialog title stays visible when a
     * badge appears.
     */
    private fun setDialogPromoBadge(context: Context, itemView: View) {
        if (TextUtils.isEmpty(promoMessage)) {
            itemView.findViewById<TextView>(R.id.dialogPromoBadgeView).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.dialogPromoBadgeView).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.dialogPromoBadgeView).text = promoMessage
        }
    }

    /**
     * Colours the title through its DialogTitleView type and the subtitle through textColorRes,
     * then sets both texts.
     */
    private fun setDialogTexts(context: Context, dialogView: View) {
        dialogView.findViewById<DialogTitleView>(R.id.dialogTitle).changeType(
                when (eventType) {
                    Type.CUSTOM -> DialogTitleView.TYPE_NORMAL
                    Type.REFERRAL -> DialogTitleView.TYPE_BLUE
                    Type.OFFERWALL -> DialogTitleView.TYPE_NORMAL
                    Type.LOTTO -> DialogTitleView.TYPE_NORMAL
                    Type.LUCKY_GAMES -> DialogTitleView.TYPE_BLUE
                    Type.WHEEL_OF_FORTUNE -> DialogTitleView.TYPE_PURPLE
                    Type.PRIZES_THIS_WEEK -> DialogTitleView.TYPE_NORMAL
                    Type.WEEKLY_CONTEST_DRAW -> DialogTitleView.TYPE_NORMAL
                    Type.DAILY_LEADERBOARD -> DialogTitleView.TYPE_GREEN
                })
        dialogView.findViewById<TextView>(R.id.dialogSubtitle).setTextColor(
                ContextCompat.getColor(context, textColorRes))
        dialogView.findViewById<DialogTitleView>(R.id.dialogTitle).setTitle(title)
        dialogView.findViewById<TextView>(R.id.dialogSubtitle).text = text
    }

    /**
     * The label is computed once, when the view is filled. Nothing in this class refreshes it
     * later.
     */
    private fun setDialogTimer(context: Context, itemView: View) {
        itemView.findViewById<TextView>(R.id.dialogTimeToEnd).setTextColor(
                ContextCompat.getColor(context, textColorRes))
        itemView.findViewById<TextView>(R.id.dialogTimeToEnd).text =
            DateUtils.getEndsInText(context, endTimestamp)
    }

    /**
     * Runs the dialog setters in a fixed order and ignores a null view. Each setter touches a
     * separate set of views, so their order does not change the result.
     */
    private fun setDialogViewData(
            context: Context,
            dialogView: View?,
            callback: Callback?,
            promoEventPosition: Int) {
        dialogView?.let {
            setDialogImage(context, it)
            setDialogTimer(context, it)
            setDialogTexts(context, it)
            setDialogButton(context, it, callback, promoEventPosition)
            setDialogPromoBadge(context, it)
        }
    }

    /**
     * Hides all ten type-specific image views, then shows only the one for the current type, so
     * the result does not depend on the layout's default visibilities. CUSTOM shows both
     * customImageView and its foreground view and loads image into the former.
     */
    private fun setImage(context: Context, itemView: View) {
        itemView.findViewById<View>(R.id.backgroundView).setBackgroundResource(backgroundRes)
        itemView.findViewById<ImageView>(R.id.customImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.customImageViewForeground).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.referralImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.wofImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.leaderboardImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.offerwallImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.lottoImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.weeklyDrawImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.luckyGameImageView).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.prizesWeekImageView).visibility = View.GONE
        when (eventType) {
            Type.CUSTOM -> {
                itemView.findViewById<ImageView>(R.id.customImageView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.customImageViewForeground).visibility =
                    View.VISIBLE
                AvatarImages.loadImageUrl(
                        context, itemView.findViewById(R.id.customImageView), image)
            }
            Type.REFERRAL -> {
                itemView.findViewById<ImageView>(R.id.referralImageView).visibility = View.VISIBLE
            }
            Type.OFFERWALL -> {
                itemView.findViewById<ImageView>(R.id.offerwallImageView).visibility = View.VISIBLE
            }
            Type.LOTTO -> {
                itemView.findViewById<ImageView>(R.id.lottoImageView).visibility = View.VISIBLE
            }
            Type.LUCKY_GAMES -> {
                itemView.findViewById<ImageView>(R.id.luckyGameImageView).visibility = View.VISIBLE
            }
            Type.WHEEL_OF_FORTUNE -> {
                itemView.findViewById<ImageView>(R.id.wofImageView).visibility = View.VISIBLE
            }
            Type.PRIZES_THIS_WEEK -> {
                itemView.findViewById<ImageView>(R.id.prizesWeekImageView).visibility = View.VISIBLE
            }
            Type.WEEKLY_CONTEST_DRAW -> {
                itemView.findViewById<ImageView>(R.id.weeklyDrawImageView).visibility = View.VISIBLE
            }
            Type.DAILY_LEADERBOARD -> {
                itemView.findViewById<ImageView>(R.id.leaderboardImageView).visibility =
                    View.VISIBLE
            }
        }
        // The glow drawable is set for every type. For CUSTOM it is transparent.
        itemView.findViewById<ImageView>(R.id.glow).setImageResource(glowRes)
    }

    /**
     * On the card, the badge and the title are mutually exclusive. A non-empty promoMessage shows
     * the badge in place of the title; otherwise the title shows and the badge is hidden.
     */
    private fun setPromoBadge(context: Context, itemView: View) {
        if (TextUtils.isEmpty(promoMessage)) {
            itemView.findViewById<PromoBadgeView>(R.id.promoBadgeView).visibility = View.GONE
            itemView.findViewById<TextViewWithImage>(R.id.title).visibility = View.VISIBLE
        } else {
            itemView.findViewById<PromoBadgeView>(R.id.promoBadgeView).visibility = View.VISIBLE
            // isEmpty returned false, so promoMessage is non-null here.
            itemView.findViewById<PromoBadgeView>(R.id.promoBadgeView).setData(promoMessage!!)
            itemView.findViewById<TextViewWithImage>(R.id.title).visibility = View.GONE
        }
    }

    /**
     * The title takes the type's accent colour and the body text takes the shared textColorRes
     * colour.
     */
    private fun setTexts(context: Context, itemView: View) {
        itemView.findViewById<TextViewWithImage>(R.id.title).setTextColor(
                ContextCompat.getColor(context, titleTextColorRes))
        itemView.findViewById<TextView>(R.id.text)
            .setTextColor(ContextCompat.getColor(context, textColorRes))
        itemView.findViewById<TextViewWithImage>(R.id.title).text = title
        itemView.findViewById<TextView>(R.id.text).text = text
        // A TextView must be selected for a marquee ellipsize to scroll. This matters only if the
        // layout sets one.
        itemView.findViewById<TextView>(R.id.text).isSelected = true
    }

    private fun setTimer(context: Context, itemView: View) {
        itemView.findViewById<TextView>(R.id.timeToEnd).setTextColor(
                ContextCompat.getColor(context, textColorRes))
        itemView.findViewById<TextView>(R.id.timeToEnd).text =
            DateUtils.getEndsInText(context, endTimestamp)
    }

    /**
     * Runs the card setters and ignores a null view. setTexts fills the title and setPromoBadge
     * then decides whether the title is visible; the other setters work on separate views.
     */
    private fun setViewData(
            context: Context,
            view: View?,
            callback: Callback?,
            promoEventPosition: Int) {
        view?.let {
            setImage(context, it)
            setTimer(context, it)
            setTexts(context, it)
            setButton(context, it, callback, promoEventPosition)
            setPromoBadge(context, it)
        }
    }

    // Unwraps context wrappers until the hosting HomeActivity is found
    fun getActivity(context: Context): HomeActivity? {
        var context = context
        // Every Activity is a ContextWrapper, so the loop can reach a HomeActivity through any
        // chain of wrappers. It returns null once it reaches a context that is not a wrapper.
        while (context is ContextWrapper) {
            if (context is HomeActivity) {
                return context
            }
            context = (context).baseContext
        }
        return null
    }

    /**
     * Inflates against the container only to get matching layout params, with attachToRoot false.
     * It then binds the data, attaches the view itself and returns it.
     */
    fun getDialogView(
            context: Context,
            container: ViewGroup,
            callback: Callback?,
            promoEventPosition: Int): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_promo_event_dialog, container, false)
        setDialogViewData(context, view, callback, promoEventPosition)
        container.addView(view)
        return view
    }

    /**
     * Same inflate, bind and attach sequence as getDialogView, but for the card layout.
     * promoEventPosition is used only for the logged position.
     */
    fun getView(context: Context, container: ViewGroup, callback: Callback?, promoEventPosition: Int):
            View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_promo_event, container, false)
        setViewData(context, view, callback, promoEventPosition)
        container.addView(view)
        return view
    }

    /**
     * Builds a detached card with no parent, so the layout root's layout_ attributes are not
     * applied. It passes no callback and position 0, so taps are only logged, with position 1.
     */
    fun getView(context: Context): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_promo_event, null, false)
        setViewData(context, view, null, 0)
        return view
    }

    /**
     * Receiver for the actions a tap can trigger. Each method matches one Action branch in
     * onButtonClicked, and openLink only ever receives a non-empty URL.
     */
    interface Callback {
        fun openLink(link: String)
        fun openReferral()
        fun openOfferwall()
        fun showRaffle()
        fun showGame(game: NewGame, screenName: ScreenName)
        fun showLotto()
        fun showFirstMission()
        fun moveToWheelSection()
        fun moveToPrizeSection()
        fun openWeeklyDraw()
        fun showDailyLeaderboard()
    }

    companion object {
        /**
         * Builds a sample DAILY_LEADERBOARD event with fixed field values. Its gameId is set, but
         * the openDailyLeaderboard action does not read it.
         */
        private fun createDailyLeaderboardPromoEvent(): PromoEvent {
            val event = PromoEvent()
            event.type = "dailyLeaderboard"
            event.title = "Leaderboard"
            event.text = "×2 prizes in the Daily Ranking"
            event.promoMessage = "×2"
            event.image =
                "https://images.example/quests/static/imgQuest-PlayXGames.png"
            event.buttonText = "check offer"
            event.action = "openDailyLeaderboard"
            event.linkUrl = "https://promo.example/"
            event.gameId = 12
            event.startTimestamp = "2022-04-01T09:10:57+00:00"
            event.endTimestamp = "2022-06-01T09:10:57+00:00"
            return event
        }

        /**
         * Sample LOTTO event. title keeps its empty default, and buttonText repeats the action
         * string.
         */
        private fun createLottoPromoEvent(): PromoEvent {
            val event = PromoEvent()
            event.type = "lotto"
            event.promoMessage = "3x Promo"
            event.text = "Raised your refferal  reward to 0.50 $"
            event.image =
                "https://images.example/quests/static/imgQuest-PlayXGames.png"
            event.buttonText = "openLottoDetail"
            event.action = "openLottoDetail"
            event.linkUrl = "https://promo.example/"
            event.gameId = 12
            event.startTimestamp = "2022-04-01T09:10:57+00:00"
            event.endTimestamp = "2022-06-01T09:10:57+00:00"
            return event
        }

        private fun createOfferwallPromoEvent(): PromoEvent {
            val event = PromoEvent()
            event.type = "offerwall"
            event.promoMessage = "2x Promo"
            event.text = "×3 Tickets in the Offerwall"
            event.image =
                "https://images.example/quests/static/imgQuest-PlayXGames.png"
            event.buttonText = "go to offer"
            event.action = "openOfferwall"
            event.linkUrl = "https://promo.example/"
            event.gameId = 12
            event.startTimestamp = "2022-04-01T09:10:57+00:00"
            event.endTimestamp = "2022-06-01T09:10:57+00:00"
            return event
        }

        /**
         * This sample has type luckyGames, so it renders as LUCKY_GAMES while its action opens the
         * raffle detail.
         */
        private fun createRafflePromoEvent(): PromoEvent {
            val event = PromoEvent()
            event.type = "luckyGames"
            event.promoMessage = "3x Promo"
            event.text = "Raised your refferal  reward to 0.50 $"
            event.image =
                "https://images.example/quests/static/imgQuest-PlayXGames.png"
            event.buttonText = "openRaffleDetail"
            event.action = "openRaffleDetail"
            event.linkUrl = "https://promo.example/"
            event.gameId = 12
            event.startTimestamp = "2022-04-01T09:10:57+00:00"
            event.endTimestamp = "2022-06-01T09:10:57+00:00"
            return event
        }

        private fun createReferralPromoEvent(): PromoEvent {
            val event = PromoEvent()
            event.type = "referral"
            event.promoMessage = "3x Promo"
            event.text = "Raised your refferal  reward to 0.50 $"
            event.image =
                "https://images.example/quests/static/imgQuest-PlayXGames.png"
            event.buttonText = "openReferral"
            event.action = "openReferral"
            event.linkUrl = "https://promo.example/"
            event.gameId = 12
            event.startTimestamp = "2022-04-01T09:10:57+00:00"
            event.endTimestamp = "2022-06-01T09:10:57+00:00"
            return event
        }

        /**
         * Sample WHEEL_OF_FORTUNE event whose action string maps to OPEN_WHEE_OF_FORTUNE.
         */
        private fun createWOFPromoEvent(): PromoEvent {
            val event = PromoEvent()
            event.type = "wheelOfFortune"
            event.promoMessage = "2x Promo"
            event.text = "×3 Tickets in the Offerwall"
            event.image =
                "https://images.example/quests/static/imgQuest-PlayXGames.png"
            event.buttonText = "openWheelOfFortune"
            event.action = "openWheelOfFortune"
            event.linkUrl = "https://promo.example/"
            event.gameId = 12
            event.startTimestamp = "2022-04-01T09:10:57+00:00"
            event.endTimestamp = "2022-06-01T09:10:57+00:00"
            return event
        }

        // Sample events covering the built-in promo types
        fun createTestPromoEvents(): ArrayList<PromoEvent> {
            // Returns a new mutable list on each call, holding six samples in a fixed order.
            // CUSTOM, WEEKLY_CONTEST_DRAW and PRIZES_THIS_WEEK are not among them.
            val testList: ArrayList<PromoEvent> = ArrayList()
            testList.add(createDailyLeaderboardPromoEvent())
            testList.add(createLottoPromoEvent())
            testList.add(createReferralPromoEvent())
            testList.add(createRafflePromoEvent())
            testList.add(createOfferwallPromoEvent())
            testList.add(createWOFPromoEvent())
            return testList
        }
    }
}

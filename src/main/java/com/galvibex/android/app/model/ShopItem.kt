/*
 * A Gson-mapped shop entry whose reward amounts are read from content as micro-tokens and
 * converted to whole counts. Those counts and the two optional periods feed itemType, an ordered
 * classification recomputed on every read. getTitle and getTitleBig switch on that type and build
 * localized text from Android string resources and the duration helpers. productDetails is the
 * only mutable state and is set after construction.
 */
package com.galvibex.android.app.model

import android.content.Context
import android.text.TextUtils
import com.android.billingclient.api.ProductDetails
import com.galvibex.android.app.R
import com.google.gson.annotations.SerializedName
import app.util.MicroTokenConverter
import app.util.AppUtils

data class ShopItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("picture") val picture: String? = null,
    @SerializedName("discount") val discount: Int = 0,
    @SerializedName("section") val section: String? = null,
    @SerializedName("promo") val promo: Boolean = false,
    @SerializedName("type") val type: String = "",
    @SerializedName("disabledAdsPeriod") val disabledAdsPeriod: AdsPeriod?,
    @SerializedName("unlimitedLivesPeriod") val unlimitedLivesPeriod: AdsPeriod?,
    @SerializedName("productId") val productId: ProductId,
    @SerializedName("new") val new: Boolean,
    @SerializedName("popular") val popular: Boolean,
    @SerializedName("discountUntil") val discountUntil: String?,
    @SerializedName("detailPicture") val detailPicture: String?,
    @SerializedName("promoCardPicture") val promoCardPicture: String?,
    @SerializedName("internalPrice") val internalPrice: VirtualToken?,
    @SerializedName("content") val content: ShopItemContent
) {
    /**
     * Shared shape for both the ad-free period and the unlimited-lives period; a period counts as
     * active when any of its three fields is above zero.
     */
    data class AdsPeriod(
        @SerializedName("days") val days: Int = 0,
        @SerializedName("months") val months: Int = 0,
        @SerializedName("years") val years: Int = 0
    )

    data class ProductId(
        @SerializedName("google") val google: String
    )

    /**
     * Names each reward combination an item can grant; UNSUPPORTED is the result when the item
     * grants nothing that itemType recognises.
     */
    enum class Type {
        ADS_AND_GEMS,
        ADS_AND_INF_LIVES,
        ADS_AND_GEMS_AND_INF_LIVES,
        GEMS_AND_INF_LIVES,
        ADS_AND_LIVES,
        ADS_AND_GEMS_AND_LIVES,
        GEMS_AND_LIVES,
        ADS, GEMS, LIVES, INFINITE_LIVES,
        UNSUPPORTED
    }

    /**
     * Declared in the body rather than the constructor, so it is excluded from the generated
     * equals, hashCode, toString and copy.
     */
    var productDetails: ProductDetails? = null


    /**
     * The micro-token amount is converted to whole tokens and then truncated to Int; the value is
     * recomputed from content on each read.
     */
    val gemsCount: Int
        get() = MicroTokenConverter.toWhole(content.getMicroTokens(Token.Type.GEMS)).toInt()

    val livesCount: Int
        get() = MicroTokenConverter.toWhole(content.getMicroTokens(Token.Type.LIFE)).toInt()

    /**
     * The smart cast on internalPrice works because it is a constructor val; any other token type,
     * or no price, gives null.
     */
    val priceInGems: Int?
        get() = if (internalPrice?.type == Token.Type.GEMS) internalPrice.tokenInt else null

    /**
     * Branch order decides the result. For example, a 30-day ad period with 500 gems and no lives
     * fails the two infinite-lives rows and stops at ADS_AND_GEMS. Infinite lives is tested before
     * any finite lives count.
     */
    val itemType: Type
        get() = when {
            hasDisabledAds() && hasGems() && hasInfiniteLives() -> Type.ADS_AND_GEMS_AND_INF_LIVES
            hasDisabledAds() && hasInfiniteLives() -> Type.ADS_AND_INF_LIVES
            hasDisabledAds() && hasGems() -> Type.ADS_AND_GEMS
            hasGems() && hasInfiniteLives() -> Type.GEMS_AND_INF_LIVES
            hasDisabledAds() && hasGems() && livesCount > 0 -> Type.ADS_AND_GEMS_AND_LIVES
            hasDisabledAds() && livesCount > 0 -> Type.ADS_AND_LIVES
            hasGems() && livesCount > 0 -> Type.GEMS_AND_LIVES
            hasDisabledAds() -> Type.ADS
            hasInfiniteLives() -> Type.INFINITE_LIVES
            hasGems() -> Type.GEMS
            hasLives() -> Type.LIVES
            else -> Type.UNSUPPORTED
        }

    // A period of 100 years stands for a lifetime purchase.
    fun getAdsDuration(context: Context): String = when {
        // The checks run in order, so a period with years equal to 100 reads as lifetime whatever
        // its days value.
        disabledAdsPeriod != null && disabledAdsPeriod.years == 100 -> context.getString(R.string.text_lifetime)
        disabledAdsPeriod != null && disabledAdsPeriod.days == 1 -> context.getString(R.string.text_one_day)
        else -> context.getString(R.string.text_x_days, disabledAdsPeriod?.days ?: 0)
    }

    /**
     * Applies the same lifetime, one-day and day-count rules as getAdsDuration, but to
     * unlimitedLivesPeriod.
     */
    fun getInfiniteLivesDuration(context: Context): String = when {
        unlimitedLivesPeriod != null && unlimitedLivesPeriod.years == 100 -> context.getString(R.string.text_lifetime)
        unlimitedLivesPeriod != null && unlimitedLivesPeriod.days == 1 -> context.getString(R.string.text_one_day)
        else -> context.getString(R.string.text_x_days, unlimitedLivesPeriod?.days ?: 0)
    }

    /**
     * The result depends on itemType. For example, ADS_AND_GEMS with a 1-day period formats
     * text_remove_ads_for_x with the one-day string. For ADS the same format receives an empty
     * string.
     */
    fun getTitle(context: Context): String = when (itemType) {
        Type.ADS -> context.getString(R.string.text_remove_ads_for_x, "")
        Type.GEMS -> context.getString(R.string.text_buy_gems)
        Type.LIVES -> context.getString(R.string.text_buy_lives)
        Type.INFINITE_LIVES -> context.getString(R.string.text_infinite_lives_for)
        Type.ADS_AND_GEMS -> context.getString(R.string.text_remove_ads_for_x, getAdsDuration(context))
        Type.ADS_AND_INF_LIVES -> context.getString(R.string.text_infinite_lives_for) + " " + getInfiniteLivesDuration(context)
        Type.ADS_AND_GEMS_AND_INF_LIVES -> context.getString(R.string.text_infinite_lives_for) + " " + getInfiniteLivesDuration(context)
        Type.ADS_AND_LIVES -> livesCount.toString() + " " + context.getString(R.string.text_lives)
        Type.GEMS_AND_INF_LIVES -> context.getString(R.string.text_infinite_lives_for) + " " + getInfiniteLivesDuration(context)
        Type.ADS_AND_GEMS_AND_LIVES -> context.getString(R.string.text_no_ads) + " + " + gemsCount
        Type.GEMS_AND_LIVES -> livesCount.toString() + " " + context.getString(R.string.text_lives)
        Type.UNSUPPORTED -> ""
    }

    /**
     * Gem amounts go through AppUtils.getLongAcronym, while life counts are shown as a plain
     * number followed by the lives label.
     */
    fun getTitleBig(context: Context): String = when (itemType) {
        Type.ADS -> getAdsDuration(context)
        Type.GEMS -> AppUtils.getLongAcronym(gemsCount)
        Type.LIVES -> livesCount.toString() + " " + context.getString(R.string.text_lives)
        Type.INFINITE_LIVES -> getInfiniteLivesDuration(context)
        Type.ADS_AND_GEMS -> "${AppUtils.getLongAcronym(gemsCount)}"
        Type.ADS_AND_INF_LIVES -> "${context.getString(R.string.text_no_ads)}"
        Type.ADS_AND_GEMS_AND_INF_LIVES -> "${AppUtils.getLongAcronym(gemsCount)}"
        Type.ADS_AND_LIVES -> "+" + AppUtils.getLongAcronym(gemsCount)
        Type.GEMS_AND_INF_LIVES -> "${AppUtils.getLongAcronym(gemsCount)}"
        Type.ADS_AND_GEMS_AND_LIVES -> livesCount.toString() + " " + context.getString(R.string.text_lives)
        Type.GEMS_AND_LIVES -> "${AppUtils.getLongAcronym(gemsCount)}"
        Type.UNSUPPORTED -> ""
    }

    /**
     * A null period is read as all zeros, so this returns false.
     */
    fun hasDisabledAds(): Boolean =
        (disabledAdsPeriod?.days ?: 0) > 0 ||
        (disabledAdsPeriod?.months ?: 0) > 0 ||
        (disabledAdsPeriod?.years ?: 0) > 0

    fun hasInfiniteLives(): Boolean =
        (unlimitedLivesPeriod?.days ?: 0) > 0 ||
        (unlimitedLivesPeriod?.months ?: 0) > 0 ||
        (unlimitedLivesPeriod?.years ?: 0) > 0

    private fun hasGems(): Boolean = gemsCount > 0

    private fun hasLives(): Boolean = livesCount > 0

    /**
     * Only TICKET and GEMS prices count, and a null price gives false.
     */
    fun hasInternalPrice(): Boolean = internalPrice?.type == Token.Type.TICKET || internalPrice?.type == Token.Type.GEMS

    /**
     * True only for the four types that carry a single reward; every combined type and UNSUPPORTED
     * give false.
     */
    fun hasSingleReward(): Boolean = when (itemType) {
        Type.ADS, Type.GEMS, Type.LIVES, Type.INFINITE_LIVES -> true
        else -> false
    }

    /**
     * The comparison is exact and case-sensitive, as it is in isInternal.
     */
    fun isExternal(): Boolean = type == "external"

    fun isInternal(): Boolean = TextUtils.equals(type, "internal")

    /** Callers read isExternal and isInternal both as calls and as properties. */
    val isExternal: Boolean
        /**
         * Without the JvmName, this getter and the isExternal() function would both compile to the
         * JVM method isExternal() and clash.
         */
        @JvmName("isExternalProperty") get() = isExternal()

    val isInternal: Boolean
        @JvmName("isInternalProperty") get() = isInternal()

    /**
     * Counts finite lives and an active unlimited-lives period alike.
     */
    val isLivesType: Boolean get() = (livesCount > 0) || hasInfiniteLives()

    /**
     * The checks run from cheapest to broadest and return at the first match: a virtual token,
     * then a MULTI asset pack, then a time-based reward.
     */
    val isSupportedContent: Boolean get() {
        if (content.virtualToken != null) return true
        
        val assetPack = content.assetPack
        // A null assetPack makes the safe call yield null, which never equals MULTI, so the check
        // falls through.
        if (assetPack?.rewardTypeEnum == AssetPack.Type.MULTI) return true
        
        // Without tokens or a multi pack, only ad removal or infinite lives are supported.
        if (hasDisabledAds() || hasInfiniteLives()) return true
        
        return false
    }
}

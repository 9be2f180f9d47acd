/*
 * Models one mining campaign, read from JSON by Gson field names and passed between Android
 * components as a Parcelable. The nested pool, booster, storage and speed objects hold
 * campaign-wide settings, and the optional miningUser holds the current user's progress. Most
 * derived values combine the two, falling back to zero or base values when no user has joined.
 * Every time check calls DateUtils.getMillisLeft, so state and boost results follow the clock and
 * are not stored. Parcel writing and reading must keep the same field order.
 */
package com.galvibex.android.app.model.mining

import android.os.Parcel
import android.os.Parcelable
import com.galvibex.android.app.model.Token
import com.galvibex.android.app.model.VirtualToken
import com.google.gson.annotations.SerializedName
import app.util.DateUtils
import java.io.Serializable

class Mining(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String,
    @SerializedName("description") var description: String,
    @SerializedName("promoUrl") var promoUrl: String,
    @SerializedName("imageUrl") var imageUrl: String,
    @SerializedName("startTimestamp") var startTimestamp: String,
    @SerializedName("endTimestamp") var endTimestamp: String,
    @SerializedName("currency") var currency: Token,
    @SerializedName("pool") var pool: MiningPool,
    @SerializedName("booster") var booster: MiningBooster,
    @SerializedName("storage") var storage: MiningStorage,
    @SerializedName("speed") var speed: MiningSpeed,
    @SerializedName("miningUser") var miningUser: MiningUser?
) : Parcelable, Serializable {

    companion object {
        enum class State {
            MINING_NOT_STARTED, // Mining start timestamp is in the future
            BEFORE_FIRST_MINING_SESSION, // Mining has started and the mining pool is not yet empty. User not yet joined (miningUser == null)
            DURING_MINING_SESSION, // User has joined. Mining Session has not yet ended. Mining Pool is not empty
            MINING_SESSION_ENDED, // User's Mining Session has ended, mining end timestamp is in the future
            FULLY_MINED, // Mining Pool is empty, mining End timestamp is in the future
            MINING_ENDED // Mining End timestamp is in the past
        }

        enum class MiningUpgradeType() {
            FRIENDS, CURRENCIES, NONE
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Mining> = Creator()
    }

    /**
     * Checks run in a fixed order and the first match wins, so the time bounds override user
     * state. For example, a mining that has started and not ended, with no user and
     * remainingMicroToken 0, skips BEFORE_FIRST_MINING_SESSION and returns FULLY_MINED. A joined
     * user whose session is still running also gets FULLY_MINED once the pool is empty.
     */
    val state: State get() {
        if (!started()) {
            return State.MINING_NOT_STARTED
        }

        if (ended()) {
            return State.MINING_ENDED
        }

        if (miningUser == null && !isFullyMined()) {
            return State.BEFORE_FIRST_MINING_SESSION
        }

        if (miningUser != null && miningUser?.miningSessionEnded!!) {
            return State.MINING_SESSION_ENDED
        }

        if (isFullyMined()) {
            return State.FULLY_MINED
        }

        return State.DURING_MINING_SESSION
    }

    // Date Calculations

    fun started(): Boolean {
        // A negative millis-left result is read as the timestamp having passed; exactly zero still
        // counts as not started.
        return DateUtils.getMillisLeft(startTimestamp) < 0
    }

    fun ended(): Boolean {
        return DateUtils.getMillisLeft(endTimestamp) < 0
    }

    // Mining Calculations

    fun isFullyMined(): Boolean {
        // Only an exact zero counts as empty.
        return pool.remainingMicroToken == 0L
    }

    fun maxToClaimReached(): Boolean {
        // The elvis binds before <=, so without a user the limit is compared with 0 and the result
        // is true only when the limit is 0 or below.
        return pool.maxToClaimMicroToken <= miningUser?.currentSessionMicroTokenMined ?: 0L
    }

    fun minToClaimReached(): Boolean {
        return pool.minToClaimMicroToken <= miningUser?.currentSessionMicroTokenMined ?: 0L
    }

    fun canClaim(): Boolean {
        // isJoined is needed here because minToClaimReached alone is true without a user whenever
        // the minimum is 0 or below.
        return ended() && minToClaimReached() && isJoined()
    }

    fun isJoined(): Boolean {
        return miningUser?.let { true } ?: false
    }

    val nextStorageUpgradePrice: Long get() {
        // Price grows linearly with the upgrades already bought: default 100, increase 50 and 2
        // improvements give 100 + 50 * 2 = 200. Without a user the default alone applies.
        return storage.costDefaultMicroToken + (storage.costIncreaseMicroToken.times(miningUser?.countOfStorageImprovements ?: 0))
    }

    val nextSpeedUpgradePrice: Long get() {
        return speed.costDefaultMicroToken + (speed.costIncreaseMicroToken.times(miningUser?.countOfSpeedImprovements ?: 0))
    }

    val miningUpgradeType: MiningUpgradeType get() {
        // Any costType other than these two exact, case-sensitive strings yields NONE.
        return if (speed.costType == "currency") MiningUpgradeType.CURRENCIES else if (speed.costType == "friends") MiningUpgradeType.FRIENDS else MiningUpgradeType.NONE
    }

    /**
     * Friend-paid upgrades are also capped by the friend count: capCount 5 with 3 friends allows
     * 3, and no user allows 0.
     */
    val upgradeSpeedCapCount: Int get() {
        return if (miningUpgradeType == MiningUpgradeType.CURRENCIES)
            speed.capCount
        else
            Math.min(speed.capCount, miningUser?.friendsCount ?: 0)
    }

    fun getMaxMiningCapacity(): Long {
        // Capacity with all capCount upgrades applied: a basic 1000 plus 3 upgrades of 200 each
        // gives 1600.
        return (storage.basicCapacityMicroToken.plus(storage.capCount.times(storage.upgradeIncreaseMicroToken)))
    }

    val extraStorageCapacity: Long get() {
        return storage.basicCapacityMicroToken.plus( storage.upgradeIncreaseMicroToken.times(storage.capCount))
    }

    fun isMaxRateSpeedReached(): Boolean {
        // False when no user has joined; otherwise the improvement count is tested for equality
        // with capCount.
        return miningUser?.let { miningUser?.countOfSpeedImprovements == speed.capCount } ?: false
    }

    /** Callers read it both as isMaxRateSpeedReached() and as the property isMaxRateSpeedReached. */
    val isMaxRateSpeedReached: Boolean
        /**
         * JvmName is required because this Boolean property's getter would otherwise compile to
         * the same JVM method signature as the function above.
         */
        @JvmName("isMaxRateSpeedReachedProperty") get() = isMaxRateSpeedReached()

    fun isMaxStorageCapacityReached(): Boolean {
        return miningUser?.let { miningUser?.countOfStorageImprovements == storage.capCount } ?: false
    }

    val miningRate: Long get() {
        // A joined user's current speed takes precedence over the campaign's basic speed.
        val rate = miningUser?.let { miningUser?.currentSpeedMicroToken } ?: speed?.basicSpeedMicroToken ?: 0L
        // The multiplier defaults to 1.0 when no boost is active, and toLong truncates: a rate of
        // 333 at 1.5 gives 499.5, returned as 499.
        return rate.times(activeBoost?.multiplier ?: 1.0).toLong()
    }

    val miningRateString: String get() {
        return VirtualToken.getNumberAsAcronym(miningRate, false, 6, 0)
    }

    /**
     * Scans boosters in list order for one whose start has passed and whose end is still ahead.
     * Returns null when there is no user, no booster list, or no booster in its window.
     */
    val activeBoost: MiningBooster2? get() {
        miningUser?.boosters?.let {
            for (booster in it) {
                // Only the first active booster is taken into account
                if ((DateUtils.getMillisLeft(booster.startTimestamp) < 0) && DateUtils.getMillisLeft(booster.endTimestamp) > 0) {
                    return booster
                }
            }
        }
        return null
    }

    /* Parcelable Methods */

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the argument order in Creator.createFromParcel. Nested objects
        // are written inline through their own writeToParcel, without a class tag.
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(promoUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(startTimestamp)
        parcel.writeString(endTimestamp)
        currency.writeToParcel(parcel, flags)
        pool.writeToParcel(parcel, flags)
        booster.writeToParcel(parcel, flags)
        storage.writeToParcel(parcel, flags)
        speed.writeToParcel(parcel, flags)
        // A 1 or 0 flag comes before miningUser so the reader knows whether user data follows.
        miningUser?.let {
            parcel.writeInt(1)
            miningUser!!.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<Mining> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads in exactly the write order. The trailing readInt consumes the presence flag
            // before any user data is read.
            Mining(readInt(), readString()!!, readString()!!, readString()!!, readString()!!, readString()!!, readString()!!,
                Token.CREATOR.createFromParcel(parcel),
                MiningPool.CREATOR.createFromParcel(parcel),
                MiningBooster.CREATOR.createFromParcel(parcel),
                MiningStorage.CREATOR.createFromParcel(parcel),
                MiningSpeed.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else MiningUser.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<Mining?> = arrayOfNulls(size)
    }
}

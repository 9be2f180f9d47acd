/*
 * Wraps a currency and an amount in micro-tokens, where getNumberAsAcronym divides by 1,000,000 to
 * get tokens. It turns that amount into display strings, whole-unit counts and a balance check.
 * Display runs from getValue or getCompleteValue through getVirtualTokensAcronym and
 * getNumberAsAcronym, and getAcronym handles amounts shown in full. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.galvibex.android.app.model

import android.os.Parcel
import android.os.Parcelable
import app.util.AppPrefs
import com.google.gson.annotations.SerializedName
import app.util.MicroTokenConverter
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

class VirtualToken(

    @SerializedName("currency")
    var currency: Token,

    @SerializedName("amountMicroToken")
    var amountMicroToken: Long

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VirtualToken> = object : Parcelable.Creator<VirtualToken> {
            override fun createFromParcel(source: Parcel): VirtualToken = VirtualToken(source)
            override fun newArray(size: Int): Array<VirtualToken?> = arrayOfNulls(size)
        }

        fun getTestInstance(): VirtualToken =
            VirtualToken(
                currency = Token.testInstance,
                amountMicroToken = 330000000L
            )

        /**
         * Formats the integer part with thousands separators and appends the fractional part,
         * truncated to at most [maxDecimalNumbers] digits.
         */
        fun getAcronym(origin: Double, maxDecimalNumbers: Int = 6, minimalDecimalNumbers: Int = 6): String {

            // toLong cuts off the integer part, and the fraction y is first rounded to six places.
            // With 6 maximum and 0 minimum fraction digits, 1234.5 gives "1,234" plus ".5", so
            // "1,234.5"; the default minimum of 6 would give ".500000" instead.
            val x = origin
            val y = x % 1
            val rounded = (y * 1000000).roundToInt() / 1000000.0

            val r: StringBuilder = StringBuilder()

            var formatter: DecimalFormat = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
            formatter.applyPattern("#,###")

            val v = x.toLong()

            r.append(formatter.format(v))

            // Only a positive fraction is appended; DecimalFormat renders it as "0.xxx", and
            // removeRange drops the leading zero so the dot joins the integer part.
            if (rounded > 0.0) {
                val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                df.maximumFractionDigits = maxDecimalNumbers
                df.minimumFractionDigits = minimalDecimalNumbers
                df.roundingMode = RoundingMode.DOWN
                val dx = df.format(rounded)
                r.append(dx.removeRange(0, 1).toString())
            }
            return r.toString()
        }

        fun getNumberAsAcronym(
            amountMicroTokens: Long,
            completeValue: Boolean = false,
            maxDecimalNumbers: Int = 6,
            minimalDecimalNumbers: Int = 0
        ): String {
            var finalString = ""
            // Below 100,000 tokens, or when completeValue is set, the amount is shown in full;
            // otherwise it is shortened to one truncated digit after a comma.
            var numberAsDecimal = amountMicroTokens.toDouble() / 1e6
            if (numberAsDecimal < 100_000 || completeValue) {
                finalString = getAcronym(numberAsDecimal, maxDecimalNumbers, minimalDecimalNumbers)
            } else {
                //range in thousands
                if (numberAsDecimal < 1_000_000) {
                    // Example: 250,300 tokens leaves 300, so modAsInt is 3 and the text is
                    // "250,3k". 250,050 leaves 50 and modAsInt 0, giving "250.0k". Exactly 250,000
                    // gives "250k".
                    val amountMod1000 = numberAsDecimal % 1_000
                    val modAsInt = (amountMod1000 / 100).toInt()
                    finalString =
                        if (modAsInt > 0) (numberAsDecimal / 1_000).toInt().toString() + "," + modAsInt + "k" else ((numberAsDecimal / 1_000).toInt()
                            .toString() + if (amountMod1000 > 0) ".0" else "") + "k"
                } else { //range in millions
                    // Example: 2,450,000 tokens leaves 450,000, so modAsInt is 4, giving "2,4M";
                    // unlike the thousands branch, no ".0" is added when the digit is 0.
                    val amountMod100 = numberAsDecimal % 1_000_000
                    val modAsInt = (amountMod100 / 100_000).toInt()
                    finalString =
                        if (modAsInt > 0) (numberAsDecimal / 1_000_000).toInt().toString() + "," + modAsInt + "M" else (numberAsDecimal / 1_000_000).toInt()
                            .toString() + "M"
                }
            }
            return finalString
        }
    }

    constructor(source: Parcel) : this(Token.CREATOR.createFromParcel(source), source.readLong())

    fun getValue(multiplier: Double = 1.0): String {
        // The multiplier scales the micro-token amount, toLong truncates, and abs drops the sign,
        // so a negative amount shows the same as its positive.
        return getVirtualTokensAcronym(abs((amountMicroToken * multiplier).toLong()), false)
    }

    fun getValueWithCurrency(multiplier: Double = 1.0): String {
        return getValue(multiplier) + " " + currency.ticker
    }

    fun getValueWithCurrencyName(multiplier: Double = 1.0): String {
        return getValue(multiplier) + " " + currency.name
    }

    fun getCompleteValueWithCurrency(): String {
        return getCompleteValue() + " " + currency.ticker
    }

    fun getCompleteValue(multiplier: Float = 1.0f): String {
        // A Long times a Float yields a Float, so the product carries only Float precision before
        // toLong.
        return getVirtualTokensAcronym(abs((amountMicroToken * multiplier).toLong()), true)
    }

    private fun getVirtualTokensAcronym(microTokenAmount: Long, completeValue: Boolean): String {
        return if (!completeValue) {
            // The short form passes the amount through a cents conversion and back, while the
            // complete form uses a whole-token conversion and back; both then format with 6
            // maximum and 0 minimum fraction digits.
            val newAmount =
                MicroTokenConverter.centsToMicroTokens(MicroTokenConverter.microTokensToCents(microTokenAmount))
            getNumberAsAcronym(newAmount, completeValue, 6, 0)
        } else {
            val newAmount =
                MicroTokenConverter.tokensToMicroTokens(MicroTokenConverter.microTokensToTokens(microTokenAmount))
            getNumberAsAcronym(newAmount, completeValue, 6, 0)
        }
    }

    fun isFree(): Boolean {
        return amountMicroToken == 0L
    }


    fun getTokenInt(): Int {
        return MicroTokenConverter.microTokensToTokens(amountMicroToken).toInt()
    }

    fun getTokenCentsInt(): Int {
        return MicroTokenConverter.microTokensToCents(amountMicroToken).toInt()
    }

    /**
     * Callers read the two amounts both as getTokenInt() and as the property tokenInt.
     */
    val tokenInt: Int
        @JvmName("tokenIntProperty") get() = getTokenInt()

    val tokenCentsInt: Int
        @JvmName("tokenCentsIntProperty") get() = getTokenCentsInt()

    /**
     * Checks whether the user's stored balance of this currency covers the amount.
     *
     * @return true if the balance is sufficient or the currency type is not tracked
     */
    fun haveEnough(): Boolean {
        // Gems and tickets compare whole tokens while money compares cents, each against its own
        // stored preference with 0 passed as the default.
        return when (type) {
            Token.Type.GEMS -> AppPrefs.getIntOr("pref_user_gems", 0) >= getTokenInt()
            Token.Type.MONEY -> AppPrefs.getIntOr("pref_user_usd_cents", 0) >= getTokenCentsInt()
            Token.Type.TICKET -> AppPrefs.getIntOr("pref_user_tickets", 0) >= getTokenInt()
            else -> true
        }
    }

    val icon get() = currency.icon

    val type get() = currency.type

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The currency is written first and the amount second, the same order the Parcel
        // constructor reads them.
        currency.writeToParcel(this, flags)
        writeLong(amountMicroToken)
    }
}

/*
 * Converts a positive integer to a Roman numeral using a sorted map of thirteen values,
 * subtractive pairs included.
 */
package app.ads

import java.util.TreeMap

object RomanNumerals {
    private val numerals = TreeMap<Int, String>()
    init {
        numerals[1000] = "M"
        numerals[900] = "CM"
        numerals[500] = "D"
        numerals[400] = "CD"
        numerals[100] = "C"
        numerals[90] = "XC"
        numerals[50] = "L"
        numerals[40] = "XL"
        numerals[10] = "X"
        numerals[9] = "IX"
        numerals[5] = "V"
        numerals[4] = "IV"
        numerals[1] = "I"
    }

    // Takes the largest numeral not above the number and recurses on the remainder.
    fun toRoman(number: Int): String {
        // For 14, floorKey gives 10 ("X"), then 4 matches exactly ("IV"), giving "XIV"; number
        // must be at least 1.
        val integer = numerals.floorKey(number)
        return if (number == integer) numerals[number].orEmpty() else numerals[integer].orEmpty() + toRoman(number - integer)
    }

}

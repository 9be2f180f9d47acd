package app.util

/**
 * Token amounts are held in micro tokens: a token is 1,000,000 micro tokens and a cent, a hundredth
 * of a token, is 10,000. Conversions down to tokens or cents drop the remainder.
 */
object MicroTokenConverter {
    private const val MICRO_PER_TOKEN = 1_000_000L
    private const val MICRO_PER_CENT = MICRO_PER_TOKEN / 100

    @JvmStatic
    fun microTokensToTokens(microTokens: Long): Long = microTokens / MICRO_PER_TOKEN

    @JvmStatic
    fun toTokens(microTokens: Long): Long = microTokensToTokens(microTokens)

    @JvmStatic
    fun toWhole(microTokens: Long): Long = microTokensToTokens(microTokens)

    @JvmStatic
    fun tokensToMicroTokens(tokens: Long): Long = tokens * MICRO_PER_TOKEN

    @JvmStatic
    fun microTokensToCents(microTokens: Long): Long = microTokens / MICRO_PER_CENT

    @JvmStatic
    fun centsToMicroTokens(cents: Long): Long = cents * MICRO_PER_CENT
}

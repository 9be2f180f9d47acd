package com.drabenex.xmediator.core.api.listeners

/**
 * Tells the publisher that the user earned the reward of a rewarded ad.
 */
interface RewardListener {
    fun onEarnedReward()
}

package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.rewarded.RewardListener

/**
 * An ad that rewards: it tells rewardListener when the user earned the reward.
 */
interface Rewardable {
    var rewardListener: RewardListener?
}

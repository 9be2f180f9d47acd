package com.galvibex.android.app.model

import com.galvibex.android.app.client.rpc.response.GetQuestSlotsRpcResponse

/**
 * The quest slots an answer reports in its achievements: the same shape as quest.getSlots' result.
 */
typealias QuestSlots = GetQuestSlotsRpcResponse.GetQuestSlotsResult
